/*
 * Robolectric tests that load the app's resources at runtime and check them against the generated
 * R class. One test walks every nested R type by reflection and checks that each id resolves to a
 * resource of the same type and name. The others check the manifest label, icon and theme, fixed
 * string, integer and color values, the attributes each theme supplies, and that every drawable,
 * mipmap and raw entry can be loaded.
 */
package com.pelrerel.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * JUnit builds a new instance for each test, so both fields are re-read from the Robolectric
   * application every time.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyFieldOfRNamesTheAppsOwnResource() throws Exception {
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // R fields are static, so reflection reads them with a null receiver.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Resource names with dots become underscores in R field names, e.g.
        // Theme.App.SplashScreen matches R.style.Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        count++;
      }
    }
    // Pins the total number of R fields, so adding or removing any resource fails here until this
    // number is changed.
    assertEquals(46, count);
  }

  @Test
  public void appStartsWithItsLabelIconAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("mobileapp", app.getPackageManager().getApplicationLabel(info).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void valuesReadBack() {
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xff012540, res.getColor(R.color.colorPrimaryDark, null));
    assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
    assertEquals(0xffffffff, res.getColor(R.color.splashscreen_background, null));
  }

  @Test
  public void eachThemeResolvesWhatItTakes() {
    int[] attrs = {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark,
        android.R.attr.editTextBackground, android.R.attr.windowBackground};
    // All three themes must supply the same primary colors and edit-text background.
    for (int theme : new int[] {R.style.AppTheme, R.style.Theme_App_SplashScreen, R.style.LYPCropActivityTheme}) {
      // The indexes used below follow the order of attrs: 0 colorPrimary, 1 colorPrimaryDark, 2
      // editTextBackground, 3 windowBackground.
      TypedArray values = new ContextThemeWrapper(app, theme).obtainStyledAttributes(attrs);
      assertEquals(R.color.colorPrimary, values.getResourceId(0, 0));
      assertEquals(R.color.colorPrimaryDark, values.getResourceId(1, 0));
      assertEquals(R.drawable.rn_edit_text_material, values.getResourceId(2, 0));
      // Only the splash theme has its window background asserted.
      if (theme == R.style.Theme_App_SplashScreen) {
        assertEquals(R.color.splashscreen_background, values.getResourceId(3, 0));
      }
    }
  }

  @Test
  public void everyDrawableLoadsAndEveryRawResourceOpens() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getDeclaredFields()) {
        // The field name is the failure message, so a failure names the drawable that did not
        // load.
        assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
      }
    }
    for (Field field : R.raw.class.getDeclaredFields()) {
      // Opening throws for an entry that cannot be read, which fails the test; the stream is
      // closed straight away.
      res.openRawResource(field.getInt(null)).close();
    }
  }
}
