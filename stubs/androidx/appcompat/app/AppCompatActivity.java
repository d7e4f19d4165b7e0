package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity (not served from Maven Central). utilcode
 * 1.30.7 needs the class only as the base of its UtilsTransActivity, which every ToastUtils call
 * loads; the lifecycle methods it overrides are all Activity's.
 */
public class AppCompatActivity extends Activity {
}
