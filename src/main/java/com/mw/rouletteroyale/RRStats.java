/*
 * All the work happens once, in onCreate. It picks the per-number hit counts and walks them in a
 * single pass. That pass builds one bar and one color per number and adds each number's hits to
 * the three pairs of even-money groups. Each group sum then goes to showShare along with the grand
 * total. Nothing is recomputed later, so counts that change while the screen is open show only
 * when it is opened again. The back button just finishes the activity.
 */
package com.mw.rouletteroyale;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

/**
 * The full statistics screen (RRGameActivity's full stats button): how often each number came up,
 * as bars in wheel-number order (37 is "00"), the shares of the even-money groups, and today's
 * score. It reads the counts the game's stats panel reads: the tournament's during a tournament.
 */
public class RRStats extends RRActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RRActivity.init2(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sr_stats);
		findViewById(R.id.stats_back_but).setOnClickListener(this);

		((TextView) findViewById(R.id.today_score)).setText(getString(R.string.today) + ": " + RRGameActivity.getTodaysScore());

		RRApplication app = (RRApplication) getApplication();
		int nFreq[] = app.tourney ? app.tourNumberfreq : app.numberfreq;

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		int colors[] = new int[nFreq.length];
		// nTot includes hits on 0 and 00, which no group gets, so a pair's shares can sum to less
		// than 100%: 18 red hits, 18 black hits and 4 zero hits give 45.0% each.
		int nTot = 0, red = 0, black = 0, even = 0, odd = 0, low = 0, high = 0;
		for (int num = 0; num < nFreq.length; num++) {
			int n = nFreq[num];
			// The x value is the array index, so the 00 bar (index 37) is drawn after 36.
			entries.add(new BarEntry(num, n));
			nTot += n;
			// 0 and 00 (37) belong to none of the groups.
			if (num == 0 || num == 37) {
				colors[num] = 0xff00af00;
				continue;
			}
			if (RRGameActivity.isRed(num)) {
				colors[num] = 0xffb42843;
				red += n;
			} else {
				colors[num] = 0xff222222;
				black += n;
			}
			if (num % 2 == 0)
				even += n;
			else
				odd += n;
			// The zeros were skipped above, so this splits the remaining numbers into 1 to 18 and
			// 19 upward.
			if (num <= 18)
				low += n;
			else
				high += n;
		}

		BarDataSet dataSet = new BarDataSet(entries, "Hits per number");
		dataSet.setColors(colors);
		MyBarChart chart = (MyBarChart) findViewById(R.id.chart);
		chart.setData(new BarData(dataSet));
		chart.invalidate();

		showShare(R.id.red_progressBar, R.id.red_textview, red, nTot);
		showShare(R.id.black_progressBar, R.id.black_textview, black, nTot);
		showShare(R.id.even_progressBar, R.id.even_textview, even, nTot);
		showShare(R.id.odd_progressBar, R.id.odd_textview, odd, nTot);
		showShare(R.id.oneto18_progressBar, R.id.oneto18_textview, low, nTot);
		showShare(R.id.nineteento36_progressBar, R.id.nineteento36_textview, high, nTot);
	}

	/**
	 * The group's share of all counted spins, in percent; 0 while no spin is counted.
	 */
	private void showShare(int barId, int textId, int count, int nTot) {
		// With count 9 and nTot 40 the share is 22.5; the bar gets 23, because adding 0.5 and then
		// truncating rounds to the nearest whole number, and the text reads 22.5%.
		float share = nTot > 0 ? (float) (100 * count) / (float) nTot : 0f;
		((ProgressBar) findViewById(barId)).setProgress((int) (share + 0.5f));
		((TextView) findViewById(textId)).setText(String.format("%.1f%%", share));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.stats_back_but) {
			finish();
		}
	}
}
