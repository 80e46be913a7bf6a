/*
 * These are aliases only, so values pass between both names with no conversion.
 */
package config

/** The rewarded stack's names for the one ad config model and its store. */
typealias AdConfig = ads.config.AdConfig

typealias PlacementConfig = ads.config.PlacementConfig

typealias ConfigStore = ads.config.ConfigStore
