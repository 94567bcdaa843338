// Stand-in for the InMobi SDK's IMErrorCode.
package com.inmobi.monetization;

/**
 * Holds only NETWORK_ERROR, while the SDK enum defines further codes.
 */
public enum IMErrorCode { NETWORK_ERROR }
