/*
 * Reads and writes lock-screen security state. Flags and password types are kept in
 * Settings.Secure under lockscreen.* and lock_pattern_* keys, the password hash in a password.key
 * file under the data directory's system folder, and policy limits come from DevicePolicyManager.
 * The constructor fixes the file path once per process and sets the shared lockedFlag from whether
 * that file is non-empty; isComplexPassword, and through it getActivePasswordMode, depend on that
 * flag. Password checks hash the input with a salt kept in Settings.Secure and compare it with the
 * file or with the stored history.
 */
package com.alterel.ui.cover;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class SecureLockSettings {
  public static final int MAX_FAILED_ATTEMPTS = 5;
  public static final int MAX_HISTORY_ENTRIES = 20;
  public static final long LOCKOUT_DURATION_MS = 30000L;
  public static final long ATTEMPT_TIMEOUT_MS = 1000L;
  public static final int MIN_PASSWORD_LENGTH = 5;
  public static final int MIN_PATTERN_LENGTH = 4;
  public static final int MIN_SALT_BYTES = 4;
  public static final String KEY_PASSWORD_TYPE = "lockscreen.password_type";
  public static final String KEY_PASSWORD_TYPE_ALTERNATE = "lockscreen.password_type_alternate";
  public static final String KEY_BIOMETRIC_WEAK_FALLBACK = "lockscreen.biometric_weak_fallback";
  public static final String KEY_BIOMETRIC_WEAK_EVER_CHOSEN = "lockscreen.biometricweakeverchosen";
  private static final String VALUE_ENABLE_FACELOCK = "enable_facelock";
  private static final String LOG_TAG = "LockPatternUtils";
  private static final String SYSTEM_PATH = "/system/";
  private static final String GESTURE_KEY_FILE = "gesture.key";
  private static final String PASSWORD_KEY_FILE = "password.key";
  private static final String KEY_LOCKOUT_PERMANENTLY = "lockscreen.lockedoutpermanently";
  private static final String KEY_LOCKOUT_ATTEMPT_DEADLINE = "lockscreen.lockoutattemptdeadline";
  private static final String KEY_PATTERN_EVER_CHOSEN = "lockscreen.patterneverchosen";
  private static final String KEY_PASSWORD_SALT = "lockscreen.password_salt";
  private static final String KEY_DISABLED = "lockscreen.disabled";
  private static final String KEY_OPTIONS = "lockscreen.options";
  private static final String KEY_PASSWORD_HISTORY = "lockscreen.passwordhistory";
  private final Context context;
  private final ContentResolver contentResolver;
  private DevicePolicyManager devicePolicyManager;
  private static String legacyLabel;
  private static String passwordFilePath;
  private static final AtomicBoolean weakFallbackFlag = new AtomicBoolean(false);
  /**
   * Static, so every instance shares them; each constructor refreshes lockedFlag.
   */
  private static final AtomicBoolean lockedFlag = new AtomicBoolean(false);

  /**
   * Looks the service up on first use and caches it; if the lookup fails it logs and returns null,
   * and the next call tries again.
   */
  public DevicePolicyManager getDevicePolicyManager()
  {
    if (this.devicePolicyManager == null) {
      this.devicePolicyManager = ((DevicePolicyManager)this.context.getSystemService(Context.DEVICE_POLICY_SERVICE));
      if (this.devicePolicyManager == null)
        Log.e("LockPatternUtils", "Can't get DevicePolicyManagerService: is it running?", new IllegalStateException("Stack trace:"));
    }

    return this.devicePolicyManager;
  }

  public SecureLockSettings(Context context)
  {
    // The application context is kept so this object does not hold an activity alive; starting an
    // activity from it needs FLAG_ACTIVITY_NEW_TASK, which the face-lock launchers add.
    this.context = context.getApplicationContext();
    this.contentResolver = context.getContentResolver();
    // The path is static and computed only by the first instance.
    if (passwordFilePath == null)
      passwordFilePath = Environment.getDataDirectory().getAbsolutePath() + SYSTEM_PATH + PASSWORD_KEY_FILE;
    // A non-empty password file marks that a password has been set; isComplexPassword requires it.
    lockedFlag.set(new File(passwordFilePath).length() > 0L);
  }

  /**
   * Passing null as the admin makes DevicePolicyManager aggregate the limit over all active
   * admins, here and in the getters below.
   */
  public int getMinPasswordLength()
  {
    return getDevicePolicyManager().getPasswordMinimumLength(null);
  }

  public int getPasswordQuality2() {
    return getDevicePolicyManager().getPasswordQuality(null);
  }

  public int getPasswordHistoryLength2() {
    return getDevicePolicyManager().getPasswordHistoryLength(null);
  }

  public int getMinPasswordLetters() {
    return getDevicePolicyManager().getPasswordMinimumLetters(null);
  }

  public int getMinPasswordUpperCase() {
    return getDevicePolicyManager().getPasswordMinimumUpperCase(null);
  }

  public int getMinPasswordLowerCase() {
    return getDevicePolicyManager().getPasswordMinimumLowerCase(null);
  }

  public int getMinPasswordNumeric() {
    return getDevicePolicyManager().getPasswordMinimumNumeric(null);
  }

  public int getMinPasswordSymbols() {
    return getDevicePolicyManager().getPasswordMinimumSymbols(null);
  }

  public int getMinPasswordNonLetter() {
    return getDevicePolicyManager().getPasswordMinimumNonLetter(null);
  }
  
  /**
   * Compares the salted hash of input with the bytes of the password file. matches starts true, so
   * a missing or unreadable file, or one with no bytes read, yields true; otherwise the file must
   * hold exactly the 72 bytes that hashPassword produces.
   */
  public boolean matchesStoredPassword(String input) {
	    boolean matches = true;
	    try {
	      RandomAccessFile file = new RandomAccessFile(SecureLockSettings.passwordFilePath, "r");
	      byte[] stored = new byte[(int)file.length()];
	      int read = file.read(stored, 0, stored.length);
	      file.close();
	      if (read > 0)
	        matches = Arrays.equals(stored, hashPassword(input));
	    }
	    catch (FileNotFoundException e) {
	    }
	    catch (IOException e) {
	    }
	    return matches;
	}
  
  /**
   * Checks the input's hash against the first count entries of the stored history, where count is
   * the policy history length. The cut-off assumes hash-length entries separated by one character,
   * so with count 2 the checked prefix is 2 * 72 + 1 = 145 characters. No stored history, or a
   * history length of 0, gives false.
   */
  public boolean isInPasswordHistory(String input) {
	    boolean flag = false;
	    String temp = new String(hashPassword(input));
	    String result = getSecureString("lockscreen.passwordhistory");
	    if (result == null)
	      flag = false;
	    else {
	      int length = temp.length();
	      int count = getPasswordHistoryLength2();
	      if (count == 0)
	        flag = false;
	      else {
	        int index = count * length + (count - 1);
	        if (result.length() > index)
	            result = result.substring(0, index);
	        flag = result.contains(temp);
	      }
	    }
	    return flag;
   }
	  
 public boolean isWeakFallbackFlagSet() {
	    return weakFallbackFlag.get();
 }

 public boolean isLockedFlagSet() {
	    return lockedFlag.get();
 }
	  
 public boolean isPatternEverChosen() {
	 return getSecureBoolean("lockscreen.patterneverchosen");
 }

 public boolean isBiometricWeakEverChosen() {
	 return getSecureBoolean("lockscreen.biometricweakeverchosen");
 }

 /**
  * Returns the stored password type only while the setting that backs it is in place, and 0
  * otherwise. An unset type defaults to pattern quality, and unknown values give 0. For example, a
  * stored numeric type reports NUMERIC only while isComplexPassword holds.
  */
 public int getActivePasswordMode() {
	    switch ((int)getSecureLong("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING))
	    {
	    case 0:
	    default:
	      return 0;
	    case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
	      if (isPatternAutoLockEnabled())
	        return DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
	      else
	        return 0;
	    case DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK:
	      if (isFaceLockEnabled())
	        return DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK;
	      else
	        return 0;
	    case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
	      if (isComplexPassword())
	        return DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
	      else
	        return 0;
	    case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
	      if (isComplexPassword())
	        return DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
	      else
	        return 0;
	    case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
	      if (isComplexPassword())
	        return DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
	      else
	        return 0;
	    case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
	      if (isComplexPassword())
	        return DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;
	      else
	        return 0;
	    }
  }
 
 public void setLockscreenDisabled(boolean flag) {
	 setSecureLong("lockscreen.disabled", flag ? 1L : 0L);
 }
  
 public boolean isLockscreenDisabled() {
	    // The disabled flag counts only while no PIN, password or auto-locking pattern is in
	    // effect.
	    return !isLockscreenSecured() && getSecureLong("lockscreen.disabled", 0L) != 0L;
 }
  
 void startFaceLockMoveTempGallery() {
	    // Starts the face-unlock setup activity with an extra that names the gallery action;
	    // NEW_TASK is required because the context is not an activity.
	    Intent intent = new Intent().setClassName("com.android.facelock", "com.android.facelock.SetupFaceLock");
	    intent.putExtra("moveTempGallery", true);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
 }
  
 public void startFaceLockDeleteTempGallery() {
	    Intent intent = new Intent().setClassName("com.android.facelock", "com.android.facelock.SetupFaceLock");
	    intent.putExtra("deleteTempGallery", true);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    this.context.startActivity(intent);
 }

 void startFaceLockDeleteGallery() {
	    // Runs only when face unlock is the primary lock type.
	    if (isWeakFallbackEnabled()) {
	      Intent intent = new Intent().setClassName("com.android.facelock", "com.android.facelock.SetupFaceLock");
	      intent.putExtra("deleteGallery", true);
	      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      context.startActivity(intent);
	    }
 }

 /**
  * Classifies a string by its characters: any digit sets hasDigit, and any other character,
  * including symbols and spaces, sets hasLetter. "1234" gives NUMERIC, "ab!" gives ALPHABETIC,
  * "ab12" gives ALPHANUMERIC, and an empty string gives 0.
  */
 public static int getPasswordModeFor(String input)
 {
   int mode = 0;
   int hasLetter = 0;
   int hasDigit = 0;

   int i = input.length();
   for (int j = 0; j < i; j++)
   {
     char c = input.charAt(j);
     if (Character.isDigit(c)) {
    	 hasDigit = 1;
     }else {
    	hasLetter = 1;
     }
   }
   if ((hasLetter != 0) && (hasDigit != 0))
   {
 	mode=DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
   }
   else
   {
	   mode = hasDigit != 0 ? DevicePolicyManager.PASSWORD_QUALITY_NUMERIC : hasLetter != 0 ? DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC : 0;
   }
   return mode;
 }
 
 /**
  * Acts only when storage encryption is active; a missing mount service or a remote failure is
  * logged and nothing else happens.
  */
 private void updateEncryptionPassword(String input) {
	    if (getDevicePolicyManager().getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE) {
	      IBinder iBinder = ServiceManager.getService("mount");
	      if (iBinder == null)
	        Log.e("LockPatternUtils", "Could not find the mount service to update the encryption password");
	      else {
	        IMountService mountService = IMountService.Stub.asInterface(iBinder);
	        try {
	          mountService.changeEncryptionPassword(input);
	        }
	        catch (RemoteException e) {
	          Log.e("LockPatternUtils", "Error changing encryption password", e);
	        }
	      }
	    }
  }

  /**
   * When face unlock is the primary type, its backup type is returned instead; both settings
   * default to pattern quality.
   */
  public int getEffectivePasswordType()
  {
    int type = (int)getSecureLong("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);

    if (type == DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK)
    {
      type = (int)getSecureLong("lockscreen.password_type_alternate", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
    }

    return type;
  }

  public boolean isWeakFallbackEnabled()
  {
    boolean flag = false;
    if ((int)getSecureLong("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) == DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK) {
      flag = true;
    }
    return flag;
  }

  /**
   * Creates the salt on first use from SecureRandom and stores it, so every later hash uses the
   * same value. The returned text is the hex form of the long; 255, for example, becomes "ff". A
   * missing SHA1PRNG provider throws IllegalStateException.
   */
  private String getPasswordSalt() {
    long x = 0L;

    x = getSecureLong("lockscreen.password_salt", 0L);
    if (x == 0L) {
      try {
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");

        x = sr.nextLong();
        setSecureLong("lockscreen.password_salt", x);
        Log.v("LockPatternUtils", "Initialized lock password salt");
      } catch (NoSuchAlgorithmException e) {
        throw new IllegalStateException("Couldn't get SecureRandom number", e);
      }
    }

    return Long.toHexString(x);
  }

  /**
   * Appends the salt, digests the bytes with SHA-1 and MD5, and joins the two hex forms: 40 plus
   * 32 characters, 72 bytes in all. Null input returns null, and a missing algorithm is logged and
   * also returns null.
   */
  public byte[] hashPassword(String passwordToHash) {
    if (passwordToHash == null) {
      return null;
    }
    String algo = null;
    byte[] hashed = null;
    try {
      byte[] saltedPassword = (passwordToHash + getPasswordSalt()).getBytes();

      algo = "SHA-1";
      byte[] sha1 = MessageDigest.getInstance(algo).digest(saltedPassword);
      algo = "MD5";
      byte[] md5 = MessageDigest.getInstance(algo).digest(saltedPassword);

      hashed = (toHex(sha1) + toHex(md5)).getBytes();

      return hashed;
    } catch (NoSuchAlgorithmException e) {
      Log.w("LockPatternUtils", "Failed to encode string because of missing algorithm: " + algo);
    }return hashed;
  }

  private static String toHex(byte[] ary) {
    String hex = "0123456789ABCDEF";
    String ret = "";
    for (int i = 0; i < ary.length; ++i) {
      // The mask after the shift removes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6
      // & 0xF is 10, giving 'A'; the low nibble then gives 'B'.
      ret = ret + hex.charAt(ary[i] >> 4 & 0xF);
      ret = ret + hex.charAt(ary[i] & 0xF);
    }

    return ret;
  }

  /**
   * True only when a password file exists and either the primary type is a PIN or password, or
   * face unlock is primary with a PIN or password as its backup. Unset types default to 0 here,
   * which matches none of them.
   */
  public boolean isComplexPassword()
  {
    long primaryType = 0L;
    long alternateType = 0L;

    primaryType = getSecureLong("lockscreen.password_type", 0L);
    alternateType = getSecureLong("lockscreen.password_type_alternate", 0L);

    boolean fallbackPrimary = false;
    boolean fallbackAlternate = false;
    fallbackPrimary = (primaryType == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC) || (primaryType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) || (primaryType == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC) || (primaryType == DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);

    fallbackAlternate = (alternateType == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC) || (alternateType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) || (alternateType == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC) || (alternateType == DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);

    return (isLockedFlagSet()) && ((fallbackPrimary) || ((isWeakFallbackEnabled()) && (fallbackAlternate)));
  }

  /**
   * True when lock_pattern_autolock is on and the lock is a pattern, either directly or as the
   * backup behind face unlock. Unset types default to pattern quality, so on a device with no
   * stored type only the autolock flag decides.
   */
  public boolean isPatternAutoLockEnabled()
  {
    boolean primaryType = false;
    boolean alternateType = false;

    alternateType = getSecureLong("lockscreen.password_type_alternate", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
    primaryType = (getSecureBoolean("lock_pattern_autolock")) && ((getSecureLong("lockscreen.password_type", DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) || ((isWeakFallbackEnabled()) && (alternateType)));

    return primaryType;
  }

  public boolean isFaceLockEnabled()
  {
    boolean flag = false;
    // Face unlock counts only when the option is set, its package is installed, a front camera
    // exists, and policy has not disabled the camera.
    if ("enable_facelock".equals(getSecureString("lockscreen.options"))) {
      PackageManager pm = this.context.getPackageManager();
      try {
        pm.getPackageInfo("com.android.facelock", PackageManager.GET_ACTIVITIES);
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }

      boolean hasCam = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
      flag = (hasCam) && (!getDevicePolicyManager().getCameraDisabled(null));
    }
    return flag;
  }

  public void setPatternAutoLock(boolean flag)
  {
    setSecureBoolean("lock_pattern_autolock", flag);
  }

  public boolean isPatternVisible()
  {
    return getSecureBoolean("lock_pattern_visible_pattern");
  }

  public void setPatternVisible(boolean flag)
  {
    setSecureBoolean("lock_pattern_visible_pattern", flag);
  }

  public boolean isTactileFeedbackEnabled()
  {
    return getSecureBoolean("lock_pattern_tactile_feedback_enabled");
  }

  public void setTactileFeedbackEnabled(boolean enabled)
  {
    setSecureBoolean("lock_pattern_tactile_feedback_enabled", enabled);
  }

  /**
   * Uses elapsedRealtime, so the deadline is measured from boot and keeps counting during sleep.
   */
  public long beginLockout()
  {
    long deadline = 0L;
    deadline = SystemClock.elapsedRealtime() + LOCKOUT_DURATION_MS;
    setSecureLong("lockscreen.lockoutattemptdeadline", deadline);

    return deadline;
  }

  public long getLockoutAttemptDeadline()
  {
    long deadline = getSecureLong("lockscreen.lockoutattemptdeadline", 0L);

    long now = SystemClock.elapsedRealtime();
    // elapsedRealtime restarts at boot, so a deadline stored before a reboot can lie far ahead;
    // anything beyond now + 30000 ms is dropped like an expired one. With now = 5000, a stored
    // 100000 returns 0.
    if ((deadline < now) || (deadline > now + LOCKOUT_DURATION_MS))
    {
      deadline = 0L;
    }
    return deadline;
  }

  public boolean isLockedOutPermanently()
  {
    return getSecureBoolean("lockscreen.lockedoutpermanently");
  }

  public void setLockedOutPermanently(boolean flag)
  {
    setSecureBoolean("lockscreen.lockedoutpermanently", flag);
  }

  public boolean isSecureLockSupported()
  {
    return this.context.getResources().getBoolean(17891385);
  }

  public String getNextAlarmFormatted()
  {
    String timeString = Settings.System.getString(this.contentResolver, Settings.System.NEXT_ALARM_FORMATTED);
    // Null and empty both come back as null, so callers need to test only for null.
    if ((timeString == null) || (TextUtils.isEmpty(timeString))) {
      return null;
    }
    return timeString;
  }

  private boolean getSecureBoolean(String secureSettingKey)
  {
    // Only the exact value 1 counts as true; an unset key reads as 0.
    int i = Settings.Secure.getInt(this.contentResolver, secureSettingKey, 0);
    return 1 == i;
  }

  private void setSecureBoolean(String secureSettingKey, boolean flag)
  {
    int i = flag ? 1 : 0;
    Settings.Secure.putInt(this.contentResolver, secureSettingKey, i);
  }

  private long getSecureLong(String secureSettingKey, long defVal)
  {
    return Settings.Secure.getLong(this.contentResolver, secureSettingKey, defVal);
  }

  private void setSecureLong(String secureSettingKey, long l)
  {
    Settings.Secure.putLong(this.contentResolver, secureSettingKey, l);
  }

  private String getSecureString(String secureSettingKey)
  {
    return Settings.Secure.getString(this.contentResolver, secureSettingKey);
  }

  private void setSecureString(String secureSettingKey, String secureSettingValue)
  {
    Settings.Secure.putString(this.contentResolver, secureSettingKey, secureSettingValue);
  }

  /**
   * Secured means a PIN or password as the effective type, or a pattern with autolock on; face
   * unlock counts through its backup type.
   */
  public boolean isLockscreenSecured()
  {
    long passwordType = getEffectivePasswordType();

    boolean pwdOrPin = false;
    pwdOrPin = (passwordType == DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) || (passwordType == DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC) || (passwordType == DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC) || (passwordType == DevicePolicyManager.PASSWORD_QUALITY_COMPLEX);

    boolean patternAutoLockEnabled = false;
    patternAutoLockEnabled = (passwordType == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) && (isPatternAutoLockEnabled());

    return (patternAutoLockEnabled) || (pwdOrPin);
  }

  public void updateEmergencyButton(Button emergencyButton, int enableEmergencyButton, boolean enableEmergency)
  {
    // The button is shown only when the resource flag allows it and the caller asks for it. An
    // enableEmergencyButton of 2 selects the phone-call icon and its text; any other value selects
    // the other pair.
    if ((isSecureLockSupported()) && (enableEmergency)) {
      emergencyButton.setVisibility(View.VISIBLE);

      int textId = 0;
      if (enableEmergencyButton == 2) {
        textId = 17040142;

        emergencyButton.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.stat_sys_phone_call, 0, 0, 0);
      }
      else {
        textId = 17040141;

        emergencyButton.setCompoundDrawablesWithIntrinsicBounds(17302232, 0, 0, 0);
      }

      emergencyButton.setText(textId);
    } else {
      emergencyButton.setVisibility(View.GONE);
    }
  }

  public boolean isCallScreenAvailable() {
    boolean isAvailable = false;

    // ITelephony.showCallScreen is gone from the platform; the call screen can be returned to
    // exactly while a call is going on.
    TelecomManager telecom = (TelecomManager) this.context.getSystemService(Context.TELECOM_SERVICE);

    // A SecurityException, such as from a missing phone-state permission, is treated as no call in
    // progress.
    if (telecom != null) {
      try {
        isAvailable = telecom.isInCall();
      }
      catch (SecurityException e)
      {
      }
    }
    return isAvailable;
  }
}
