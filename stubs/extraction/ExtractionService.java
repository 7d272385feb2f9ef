// Stand-in for the asset-pack library's extraction service: its session manager, its extractor
// loop and the listeners of its registry.
package extraction;

import registry.RegistryListener;

import java.util.HashSet;
import java.util.Set;

public final class ExtractionService {
    public final SessionManager sessionManager = new SessionManager();
    public final ExtractorLooper extractorLooper = new ExtractorLooper();
    public final Set<RegistryListener> listeners = new HashSet<>();
}
