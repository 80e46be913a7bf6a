/*
 * Aliases that give the adconfig package the ads.config model classes, so both names denote the
 * same types.
 */
package adconfig

/** The native stack's name for the one ad config model. */
typealias AdConfig = ads.config.AdConfig

typealias PlacementConfig = ads.config.PlacementConfig
