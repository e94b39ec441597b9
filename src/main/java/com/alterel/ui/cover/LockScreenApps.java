/*
 * Recognizes activities by their component name, checking them against two fixed tables: one of
 * lock-screen activities and one of system UI activities. Each table row is a package name
 * followed by a class name. A lookup walks its table in order and returns true at the first row
 * whose package matches exactly and whose class either matches exactly or is the wildcard "*".
 * Both lookups repeat the same loop, so a change to the matching rule has to be made in each.
 * Nothing is cached, and every call rescans its table.
 */
package com.alterel.ui.cover;

import android.content.ComponentName;

public class LockScreenApps {
	/**
	 * Rows are read by position: app[0] is the package and app[1] is the class. A new row with
	 * fewer than two strings would therefore make isLockScreenApp throw
	 * ArrayIndexOutOfBoundsException. The class is compared as a whole string and need not begin
	 * with the package; some rows pair a package with a class from another package. One row uses
	 * "*" to accept any class of its package. A package may appear in several rows, each adding
	 * one accepted class. A repeated identical row changes no result, and row order only decides
	 * where the scan stops.
	 */
	public static final String[][] lockScreenApps = {
			{ "com.jiubang.goscreenlock", "com.jiubang.goscreenlock.activity.LockScreenActivity", },			
			{ "com.coverscreen.cover", "*", },
			{ "mobi.lockscreen.magiclocker", "mobi.lockscreen.magiclocker.view.MagicLockerActivity", },
			{ "com.mobint.locker", "com.mobint.locker.LockScreenActivity", },
			{ "mobi.espier.launcher.plugin.screenlocker", "mobi.espier.launcher.plugin.screenlocker.LockerMain", },
			{ "com.jiran.weatherlocker", "com.jiran.weatherlocker.ui.LockScreenActivity", },
			{ "com.campmobile.locker", "com.campmobile.locker.LockScreenActivity", },
			{ "cn.menue.funnylocker", "cn.menue.funnylocker.LockActivity", },
			{ "com.teslacoilsw.widgetlocker", "com.teslacoilsw.widgetlocker.WidgetLocker", },
			{ "com.alpha_aps.fingerprint_locker", "com.alpha_aps.fingerprint_locker.LockScreen", },
			{ "com.raz.ioslock", "com.raz.ioslock.LockerActivity", },
			{ "net.livelocker", "net.livelocker.ScreenLockActivity", },
			{ "com.ilock.iphone5c.iphonelocker", "com.ilock.iphone5c.iphonelocker.SwipeImage", },
			{ "com.ilock.sonyxperiazilock.iphonelocker", "com.ilock.sonyxperiazilock.iphonelocker.SwipeImage", },
			{ "com.ilock.galaxys3ilock.ilocker.iphonelocker", "com.ilock.galaxys3ilock.ilocker.iphonelocker.SwipeImage", },
			{ "com.ilock.htcones.htconesilock.htciphonelocker", "com.ilock.htcones.htconesilock.htciphonelocker.SwipeImage", },
			{ "com.productigeeky.lockerprolite", "com.productigeeky.lockerprolitecom.productigeeky.ui.LockscreenActivity", },
			{ "com.ilock.lgoptimusgproilock.ilocker.lgoptimusgproiphonelocker", "com.ilock.lgoptimusgproilock.ilocker.lgoptimusgproiphonelocker.SwipeImage", },
			{ "cn.com.nd.s", "cn.com.nd.s.ScreenLockActivity", },
			{ "cn.menue.lockscreen", "cn.menue.lockscreen.Lock", },
			{ "com.qiigame.flocker.global", "com.qiigame.flocker.globalcom.qiigame.flocker.lockscreen.LockscreenActivity", },
			{ "com.hi.locker", "com.hi.locker.ScreenLockActivity", },
			{ "com.simico.creativelocker", "com.simico.creativelocker.keyguard.KeyguardActivity", },
			{ "com.conduit.locker", "com.conduit.locker.activities.LockerActivity", },
			{ "com.lockscreen.galaxy", "com.lockscreen.galaxy.GalaxyLockscreenActivity", },
			{ "com.madhu.apple.iphone5.locker.launcher", "com.madhu.apple.iphone5.locker.launcher.SwipeImage", },
			{ "com.cs.iphone.ilock.locker.samsung.galaxy.s2", "com.cs.iphone.ilock.locker.samsung.galaxy.s2.SwipeImage", },
			{ "com.ilock.galaxynoteIIilock.ilocker.iphonelocker", "com.ilock.galaxynoteIIilock.ilocker.iphonelocker.SwipeImage", },
			{ "com.Pattern_Password_Screen_Locker_206133", "com.Pattern_Password_Screen_Locker_206133.LockerActivity", },
			{ "net.headnum.kream.mylocker", "net.headnum.kream.mylocker.LKLockScreenActivity", },
			{ "com.Door_Screen_Locker_2", "com.Door_Screen_Locker_2.ScreenLockActivity", },
			{ "com.mobilityflow.locker", "com.mobilityflow.locker.LockerActivity", },
			{ "paopao.com.screen.unlock.mt", "paopao.com.screen.unlock.mtcom.screen.unlock.mt.UnlockActivity", },
			{ "com.webclap.moe.moeScreenLockerSkirt_free", "com.webclap.moe.moeScreenLockerSkirt_freecom.webclap.android.appBase.engine_v1.LockScreenActivity", },
			{ "com.galaxysilock.galaxys4.ilocker.iphonelocker", "com.galaxysilock.galaxys4.ilocker.iphonelocker.SwipeImage", },
			{ "com.samsung.galaxys3mini.locker.launcher", "com.samsung.galaxys3mini.locker.launcher.SwipeImage", },
			{ "com.madhu.blackberry.z10.locker.launcher", "com.madhu.blackberry.z10.locker.launcher.SwipeImage", },
			{ "com.ilock.locker.kiss.iphonelocker", "com.ilock.locker.kiss.iphonelocker.SwipeImage", },
			{ "com.madhu.apple.iphone5c.locker.launcher", "com.madhu.apple.iphone5c.locker.launcher.SwipeImage", },
			{ "com.samsung.mega6.locker.launcher", "com.samsung.mega6.locker.launcher.SwipeImage", },
			{ "com.samsung.galaxys3.locker.launcher", "com.samsung.galaxys3.locker.launcher.SwipeImage", },
			{ "com.ilock.htconex.htconexilock.htcxiphonelocker", "com.ilock.htconex.htconexilock.htcxiphonelocker.SwipeImage", },
			{ "com.Fingerprint_Unlocker_120422", "com.Fingerprint_Unlocker_120422.LockerActivity", },
			{ "com.samsung.s4mini.locker.launcher", "com.samsung.s4mini.locker.launcher.SwipeImage", },
			{ "com.ScreenUnlockerOfJeans_11_0422", "com.ScreenUnlockerOfJeans_11_0422.LockerActivity", },
			{ "com.samsung.galaxys5.locker.launcher", "com.samsung.galaxys5.locker.launcher.SwipeImage", },
			{ "fruit.com.screen.unlock.mt", "fruit.com.screen.unlock.mtcom.screen.unlock.mt.UnlockActivity", },
			{ "com.diosoft.fingerprintlockergpsdemo", "com.diosoft.fingerprintlockergpsdemo.activities.LockScreenActivity", },
			{ "com.ilock.galaxymegailock.ilocker.galaxymegaiphonelocker", "com.ilock.galaxymegailock.ilocker.galaxymegaiphonelocker.SwipeImage", },
			{ "colorlocker.colorlocker", "colorlocker.colorlocker.Lock", },
			{ "com.cs.iphone.ilock.locker.samsung.galaxy.note3", "com.cs.iphone.ilock.locker.samsung.galaxy.note3.SwipeImage", },
			{ "com.ilock.iphone5cilock.iphone5cilocker.iphone5ciphonelocker", "com.ilock.iphone5cilock.iphone5cilocker.iphone5ciphonelocker.SwipeImage", },
			{ "nyan.cat.screen.locker", "nyan.cat.screen.locker.Setting", },
			{ "football.com.screen.unlock.mt", "football.com.screen.unlock.mtcom.screen.unlock.mt.IphoneScreenUnlockActivity", },
			{ "com.ilock.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker", "com.ilock.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker.SwipeImage", },
			{ "com.madhu.sony.zultra.locker.launcher", "com.madhu.sony.zultra.locker.launcher.SwipeImage", },
			{ "com.Password_Unlock_Screen_Locker_205293", "com.Password_Unlock_Screen_Locker_205293.LockerActivity", },
			{ "com.nemus.homeguard.hgicsfb", "com.nemus.homeguard.hgicsfb.RunActivity", },
			{ "com.app.mobilelocker", "com.app.mobilelocker.MainActivity", },
			{ "com.samsung.galaxys4.locker.launcher", "com.samsung.galaxys4.locker.launcher.SwipeImage", },
			{ "com.cs.iphone.ilock.locker.sony.xperia.sl", "com.cs.iphone.ilock.locker.sony.xperia.sl.SwipeImage", },
			{ "com.madhu.apple.iphone4s.locker.launcher", "com.madhu.apple.iphone4s.locker.launcher.SwipeImage", },
			{ "com.asap.screenlock","com.asap.screenlock.ScreenLockActivity",},
			{ "com.ilock.iphonelocker.iphone5s", "com.ilock.iphonelocker.iphone5s.SwipeImage", },
			{ "com.cs.iphone.ilock.locker.htc.droid.dna", "com.cs.iphone.ilock.locker.htc.droid.dna.SwipeImage", },
			{ "com.locker.superdoorlocker1", "com.locker.superdoorlocker1.MainActivity", },
			{ "com.madhu.htc.one.locker.launcher", "com.madhu.htc.one.locker.launcher.SwipeImage", },
			{ "com.cs.iphone.ilock.locker.sony.xperia.zl", "com.cs.iphone.ilock.locker.sony.xperia.zl.SwipeImage", },
			{ "com.ilock.locker.cars.iphonelocker", "com.ilock.locker.cars.iphonelocker.SwipeImage", },
			{ "com.cs.iphone.ilock.locker.sony.xperia.zl", "com.cs.iphone.ilock.locker.sony.xperia.zl.SwipeImage", },
			{ "basket.com.screen.unlock.mt", "basket.com.screen.unlock.mtcom.screen.unlock.mt.IphoneScreenUnlockActivity", },
			{ "com.micromax.canvas.locker.launcher", "com.micromax.canvas.locker.launcher.SwipeImage", },
			{ "com.dlto.atom.locker", "com.dlto.atom.locker.LockerActivity", },
			{ "com.samsung.note3.locker.launcher", "com.samsung.note3.locker.launcher.SwipeImage", },
			{ "com.cs.iphone.ilock.locker.sony.xperia.s", "com.cs.iphone.ilock.locker.sony.xperia.s.SwipeImage", },
			{ "com.shagun.windowlocker", "com.shagun.windowlocker.Window8", },
			{ "com.jessie.jane.iphone.locker.lock.screen.ilock.hd", "com.jessie.jane.iphone.locker.lock.screen.ilock.hd.LockScreenActivity", },
			{ "com.gummyapp.ramadanios7locker", "com.gummyapp.ramadanios7locker.LockScreenActivity", },
			{ "com.ilock.lgoptimusgilock.ilocker.lgoptimusgiphonelocker", "com.ilock.lgoptimusgilock.ilocker.lgoptimusgiphonelocker.SwipeImage", },
			{ "com.screen.unlock.android4.mt", "com.screen.unlock.android4.mtcom.screen.unlock.mt.IphoneScreenUnlock", },
			{ "com.madhu.apple.iphone5s.locker.launcher", "com.madhu.apple.iphone5s.locker.launcher.SwipeImage", },
			{ "com.Finger_Scan_Unlocker_107231", "com.Finger_Scan_Unlocker_107231.LockActivity", },
			{ "com.screen.unlock.mt.robot", "com.screen.unlock.mt.robotcom.screen.unlock.mt.IphoneScreenUnlockActivity", },
			{ "com.miui.home", "com.miui.home.lockscreen.LockscreenActivity", },
			{ "com.miui.mihome2", "com.miui.home.lockscreen.LockscreenActivity", },
			{ "com.lidroid.lockscreen", "com.lidroid.lockscreen.LockScreen", },
			{ "com.qigame.lock", "com.qiigame.flocker.lockscreen.LockscreenActivity", },
			{ "com.coco.lock2.lockbox", "com.coco.lock2.lockbox.zheshan.ZheshanActivity", },
			{ "com.coco.lock2.app.rippleqigong", "com.coco.lock2.lockbox.QigongActivity", },
			{ "com.miui.home", "com.iooly.android.lockscreen.launcher.Launcher", },
			{ "com.secretlisa.beidanci", "com.secretlisa.beidanci.ActivityScreen", },
			{ "com.mobi.livewallpaper.ali2", "com.mobi.screensaver.view.saver.ScreenSaverActivity", },
			{ "com.mobi.livewallpaper.htys", "com.mobi.common.main.ScreenSaverActivity",},
			{ "com.mobi.screensaver.publish", "com.mobi.screensaver.view.saver.ScreenSaverActivity",},
			{ "com.baidu.android.keyguard", "com.baidu.android.keyguard.slide.KeyguardSlideActivity",},
			{ "com.df.zipper", "com.df.zipper.ZipperActivity",},
			{ "com.mobi.livewallpaper.fzlzy2", "com.mobi.screensaver.view.saver.ScreenSaverActivity",},
			{ "com.mobi.livewallpaper.fzlxqx2", "com.mobi.screensaver.view.saver.ScreenSaverActivity",},
			{ "com.sysapk.lockscreen", "com.sysapk.lockscreen.MainActivity",},
			{ "com.mobi.livewallpaper.zwm5", "com.mobi.common.main.ScreenSaverActivity",},
	};
	/**
	 * Holds a single row naming the platform's system UI package and its recents activity, with no
	 * wildcard. isSystemUiApp therefore accepts only that exact class, and any other system UI
	 * component returns false.
	 */
	public static final String[][] systemUiApps = {
			{ "com.android.systemui", "com.android.systemui.recent.RecentsActivity", },
	};
	
	/**
	 * Returns true if cn names a listed lock-screen activity. A null cn throws
	 * NullPointerException at the first getPackageName call, because the table is not empty. For a
	 * row {P, P.Main}, the component (P, P.Main) matches. (P, P.Settings) does not match unless
	 * another row lists that class or P has a "*" row.
	 */
	public static boolean isLockScreenApp (ComponentName cn) {
		// The loop visits rows in declaration order, so earlier rows end the scan sooner; each
		// call costs time in proportion to the table length.
		for (String[] app : lockScreenApps) {
			// The comparison uses String.equals, so case and every character count. No prefix or
			// trimmed form is accepted, and a class given in short form would not match a full
			// name. The package is checked first, so a mismatched package skips the class test.
			if (app[0].equals(cn.getPackageName())
					&& (app[1].equals("*") || app[1].equals(cn.getClassName()))) {
				// Returns at the first match; later duplicate or overlapping rows are never
				// consulted.
				return true;
			}
		}
		// Reached only when no row matched, including for any package absent from the table.
		return false;
	}
	
	/**
	 * Runs the same lookup as isLockScreenApp over systemUiApps; a null cn likewise throws
	 * NullPointerException.
	 */
	public static boolean isSystemUiApp (ComponentName cn) {
		for (String[] app : systemUiApps) {
			// With only one row, this is a single exact package and class comparison. Using "*" as
			// that row's class would accept every class of the package.
			if (app[0].equals(cn.getPackageName())
					&& (app[1].equals("*") || app[1].equals(cn.getClassName()))) {
				return true;
			}
		}
		// Returns false for every component except the one listed recents activity.
		return false;
	}
}
