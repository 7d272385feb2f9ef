// Stand-in for the asset-pack library's listener of its registry's updates.
package registry;

public interface RegistryListener {
    void onUpdate();
}
