package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity, so that their AlertDialogs are AppCompat ones.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
