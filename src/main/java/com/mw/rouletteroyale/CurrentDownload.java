/*
 * Chooses a download promotion from a configured list and rewards the player once the promoted app
 * is installed. getCurrentAd parses a string of the form mode:index,index,... from the network
 * config, where one field differs by country, and picks an index by rotating through the list
 * using a stored counter. getAd walks those picks until it finds an app that is neither installed
 * nor already rewarded, or until a pick repeats. isGiftAvailable checks the stored clicked index.
 * If that app is now installed, it records the index as rewarded and calls giveGift, which clears
 * the clicked state and adds chips.
 */
package com.mw.rouletteroyale;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mw.commonutils.MWDeviceGlobals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CurrentDownload {
	public static String[] ids = new String[] {"com.mw.trainapp", "com.mw.rouletteroyale", "com.mw.slotsroyale", "com.mywavia.poker.android", "com.mywavia.mwbj.android", "com.mywavia.teenpatti.android", "com.mywavia.tambola.android"};
	public static String[] names = new String[] {"Train Timings - PNR Status", "Roulette Royale - Casino", "Slots Royale- Slot machines", "Texas Holdem Poker Live", "Black Jack 21", "Teen Patti - Flush Card Game", "Bingo \u2605 Tambola \u2022 Rise of Twins"};
	public static int[] drawbs = new int[] {};
	RRGameActivity ac;

	public CurrentDownload(RRGameActivity ac) {
		super();
		this.ac = ac;
	}

	public int getCurrentAd(int adIndex) {
		try {
			// The default is used when the network config or its keys are missing.
			String config = "0:3,6,2,4,5";
			try {
				JSONObject cfg = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg");
				config = cfg.getString("download_ad_cfg2");
				if ("IN".equals(MWDeviceGlobals.config.getString("##tr_isocc_key##"))) {
					config = cfg.getString("download_ad_cfg3");
				}
			} catch (Throwable t) {
			}
			long lastShownHouseAd = 0;
			try {
				lastShownHouseAd = RRGlobalData.config.getLong("##last_shown_house_ad##");
				
			} catch (Exception e) {
			}
			// Splitting on both separators gives, for "0:3,6,2,4,5", parts = [0,3,6,2,4,5]. The
			// first part is the mode and the rest are the candidate indices.
			String[] parts = config.split("[:,]");
			if (Integer.parseInt(parts[0]) == 0) {
				// In mode 0 the pick depends on adIndex and the counter is reset to 0. With a
				// stored counter of 0 and adIndex 2, the position is 2 % 5 = 2, which returns
				// parts[3] = 2.
				long position = (lastShownHouseAd + adIndex) % (parts.length - 1);
				RRGlobalData.config.put("##last_shown_house_ad##", 0);
				return Integer.parseInt(parts[(int) position + 1]);
			} else {
				// In any other mode adIndex is ignored, and each call moves the stored counter
				// forward one step and saves it. Repeated calls therefore cycle through the list.
				long position = (lastShownHouseAd + 1) % (parts.length - 1);
				RRGlobalData.config.put("##last_shown_house_ad##", position);
				return Integer.parseInt(parts[(int) position + 1]);
			}
		} catch (Throwable t) {
		}
		// Any failure, such as an unparsable number, falls back to 0.
		return 0;

	}

	public static boolean oncedone(long index) {
		boolean done = false;
		try {
			done = MWDeviceGlobals.config.getBoolean("#download_house_installed_ad##" + index);
		} catch (Exception e) {

		}
		return done;
	}

	public int getAd() {
		try {
			ArrayList<Integer> ads = new ArrayList<Integer>();
			{
				// At most 50 picks are tried. The first repeated index means the rotation has
				// wrapped, so the search stops with -1.
				for (int i = 0; i < 50; i++) {
					int index = getCurrentAd(i);
					if (ads.contains(index)) {
						return -1;
					}
					ads.add(index);
					if (installed(index) == false) {
						if (oncedone(index) == false) {
							return index;
						}
					}
					
				}
			}

		} catch (Throwable t) {

		}
		return -1;
	}
	
	public String isGiftAvailable(long amount) {

		try {

			long clickedState = -1;
			try {
				clickedState = RRGlobalData.config.getLong("#download_house_clicked_ad##");
			} catch (Exception e) {
			}
			// A missing or negative clicked index means there is no pending download, so no gift
			// is given.
			if (clickedState < 0) {
				return null;
			}
			if (installed(clickedState)) {
				try {
					MWDeviceGlobals.config.put("#download_house_installed_ad##" + clickedState, true);
				} catch (Exception e) {
				}
				// An out-of-range clicked index throws here, is caught, and gives null.
				return "Thank you for downloading " + names[(int) clickedState] + ". You have been gifted " + giveGift(amount);
			}
		} catch (Throwable t) {
		}
		return null;
	}

	public static long getGiftAmount(long amount) {
		long gift = 25000;
		try {
			// The result is worked out to a multiple of 10000 and then pinned to 25000 from both
			// sides. For an amount of 5,000,000 the result is 500,000 before clamping and 25000
			// after, and every other input also ends at 25000.
			gift = (amount / 10 / 10000) * 10000;
			if (gift > 25000) {
				gift = 25000;
			}
			if (gift < 25000) {
				gift = 25000;
			}
		} catch (Throwable t) {

		}
		return gift;
	}

	public String giveGift(long amount) {
		try {
			try {
				// The clicked state is reset before the chips are added, so a later
				// isGiftAvailable returns null and the same download is not rewarded twice.
				RRGlobalData.config.put("#download_house_clicked_ad##", -1);
			} catch (Exception e) {
			}
			long gift = getGiftAmount(amount);
			ac.chipsWorthLabel.setText(ac.chipsWorthLabel.getRealValue() + gift);
			return " Chip Worth $" + gift + ".";
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return "";
	}

	public boolean installed(long index) {
		boolean found = false;
		try {
			PackageManager pm = ac.getPackageManager();
			List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo packageInfo : packages) {
				// Scans every installed application for the package name stored at this index. An
				// index outside the array throws, is caught, and reports false.
				if (ids[(int) index].equals(packageInfo.packageName)) {
					found = true;
				}
			}

		} catch (Throwable t) {

		}
		return found;
	}
}
