/*
 * Sends the text "-" with argument 0 through the shared SCCT_Subject each time the minus button is
 * tapped.
 */
package demo.toycars;

import SCCT.JavaSubscriber.SCCT_Subject;

import android.view.View;

final class MinusClickListener implements View.OnClickListener {

	final MainActivity activity;

	MinusClickListener(MainActivity mainActivity) {
		this.activity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		SCCT_Subject.getInstance().sendMessage("-", 0);
	}
}
