// Stand-in for the ad consent service's status type (plain stub, no consent server).
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
