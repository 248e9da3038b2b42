/*
 * Common parent activity for the app's screens; its onCreate only forwards to AppCompatActivity,
 * so subclasses such as ActivityFile get standard AppCompat behaviour.
 */
package mivotro.shareapp.cloud.baseactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }
}
