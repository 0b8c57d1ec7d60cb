package ads;

/**
 * Stand-in for the ad service, which this build does not carry: there is never an ad to show,
 * so isLoaded answers false and show does nothing.
 */
public class InterstitialAd {

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
