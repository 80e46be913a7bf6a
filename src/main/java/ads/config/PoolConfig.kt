package ads.config

/** The rewarded pool's name for a placement's config. */
typealias PoolConfig = PlacementConfig
