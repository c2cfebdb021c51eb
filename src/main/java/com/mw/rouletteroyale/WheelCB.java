/*
 * Callback interface with a wheel update hook and a spin-finished hook.
 */
package com.mw.rouletteroyale;

interface WheelCB
{
	void updateWheel();

	void wheelSpinFinished(int nCoinsWon);
}
