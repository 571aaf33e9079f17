package net.telsarel.kombucha;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.android.billingclient.api.SkuDetails;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;

import net.telsarel.kombucha.notifications.NotificationHelper;

import androidx.multidex.MultiDexApplication;

/**
 * Application holding process-wide state in static fields, exposed through the single AppState
 * instance.
 */
public final class App extends MultiDexApplication
{
  public static final class AppState
  {
    /**
     * The current context
     */
    @NonNull
    public Context getContext()
    {
      return mContext;
    }

    /**
     * Flag indicating whether the user is premium.
     */
    public boolean isPremium()
    {
      return  mPremium;
    }

    /**
     * Return the cost of the premium app as a string.
     */
    @NonNull
    public String getCost()
    {
      return mAppCost;
    }

    /**
     * The saved {@code SkuDetails}
     */
    public SkuDetails getSkuDetails() { return mSkuDetails; }

    /**
     * The application shared preferences
     */
    @NonNull
    public SharedPreferences getPreferences() { return sharedPreferences; }

    /**
     * Save the cost and push the value to the shared preference
     */
    public void setCost(@NonNull String value) {
      // Writes to preferences only when the value changes, avoiding needless disk writes.
      if (!mAppCost.equals(value))
      {
        mAppCost = value;
        sharedPreferences.edit().putString(
          "KombuchaPrefCost", value).apply();
      }
    }

    /**
     * Save the new premium state and push the value to the shared preference
     * @param value the new premium state
     */
    public void setPremium(boolean value)
    {
      // Persists only on change, so repeated calls with the same state cost nothing.
      if (mPremium != value)
      {
        mPremium = value;
        sharedPreferences.edit().putBoolean(
          "KombuchaPrefStatus", value).apply();
      }
    }

    /**
     * Save the skuDetails
     */
    public void setSkuDetails(SkuDetails details) {
      mSkuDetails = details;
    }

    private AppState() {}
  }

  /**
   * Every getter reads the static fields, which are filled in onCreate; reading before that
   * returns null or defaults.
   */
  public final static    AppState state = new AppState();

  private static Application     mContext;
  private static boolean         mPremium;
  private static String          mAppCost;
  private static SkuDetails      mSkuDetails;
  private static SharedPreferences sharedPreferences;

  @Override
  public void onCreate()
  {
    // Skip the rest of the start-up when this check reports true
    if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits())
      return;

    // mContext must be set before anything calls App.getContext().
    super.onCreate();
    mContext = this;
    try {
      MasterKey masterKey = new MasterKey.Builder(getApplicationContext())
        .build();

      // If building the encrypted store fails for any reason, plain default preferences are used,
      // so stored premium state and cost are then unencrypted.
      sharedPreferences = EncryptedSharedPreferences.create(
        getApplicationContext(),
        "net.telsarel.kombucha.preferences",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
      );
    }
    // Fall back to the default shared preferences
    catch (Exception e)
    {
      sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(this);
    }

    // Premium defaults to false when nothing has been stored yet.
    mPremium =  sharedPreferences.getBoolean(
      "KombuchaPrefStatus", false);

    // A stored null is replaced with the default so getCost never returns null.
    String vAppCost = sharedPreferences.getString("KombuchaPrefCost", "$3.99");
    mAppCost = vAppCost != null ? vAppCost : "$3.99";

    // Set night mode from preference
    SharedPreferences nightThemePreference =
    PreferenceManager.getDefaultSharedPreferences(this);

    String nightModeKey = getString(R.string.sp_key_night_mode);

    // The preference is stored as a string; a non-numeric value would make parseInt throw during
    // start-up.
    int nightMode =
      Integer.parseInt(nightThemePreference.getString(nightModeKey, "1"));
    // A stored 0 is rewritten to 3 and saved, so the replacement persists across launches.
    if (nightMode == 0) {
      SharedPreferences.Editor editor = nightThemePreference.edit();
      editor.putString(nightModeKey, "3");
      editor.apply();
      nightMode = 3;
    }

    // The integer goes directly to setDefaultNightMode, so stored values must match its mode
    // constants.
    AppCompatDelegate.setDefaultNightMode(nightMode);

    // Set up notifications
    NotificationHelper.Companion.init();
  }

  /**
   * The current context
   */
  public static Context getContext()
  {
    return state.getContext();
  }
}
