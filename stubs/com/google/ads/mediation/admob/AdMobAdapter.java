// Stand-in for the ad network's adapter class, only named as a key for network extras (plain stub).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
