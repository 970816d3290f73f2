package com.plugin.analytics;

/**
 * Handed in by the game at init; nothing calls it.
 */
public interface AFAttributionANDDeepLinkListener {
}
