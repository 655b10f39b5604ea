package com.melriro.maps4

import com.melriro.utility.ImsText
import com.melriro.utility.android.ImsAutoInitialize

/**
 * The Map Manager acts as a factory to build maps from the registered providers.
 */
class ImsMapManager private constructor() {

    companion object {

        const val SKOBBLER = "OSM/Skobbler"

        const val OSM = "OSM"

        const val GOOGLE = "Google Maps"

        const val MAPBOX = "OSM/Mapbox"

        const val HERE = "HERE Maps"

        const val ARCGIS = "ArcGIS"

        const val INRIX = "Inrix Maps"

        // The singleton instance, created on first use.
        private var instance: ImsMapManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ImsMapManager {
            if (instance == null) {
                instance = ImsMapManager()
            }

            // Non-null here because the instance is assigned just above while holding the
            // companion's lock.
            return instance!!
        }
    }

    /**
     * ImsMapProvider allows for additional providers to be added to the factory.
     */
    interface ImsMapProvider : ImsAutoInitialize {

        val type: String?

        fun createMap(subType: MapSubType): ImsMap?
    }

    // The sub type of map.
    enum class MapSubType {
        SUB_TYPE_MAPBOX_CLASSIC,
        SUB_TYPE_MAPBOX_LIGHT
    }

    // Current map type.
    private var currentType: String? = null

    // A list of all the providers.
    private val providers: MutableList<ImsMapProvider> = mutableListOf()

    /**
     * Add map provider.
     * You may add providers for required services.
     */
    fun addMapProvider(mapProvider: ImsMapProvider?) {
        // A null provider throws NullPointerException here instead of being stored.
        providers.add(mapProvider!!)
    }

    /**
     * Create map of the given sub type using the current provider.
     */
    fun createMap(subType: MapSubType): ImsMap? {
        // currentType stays null until setCurrentProvider runs, and a null type resolves to the
        // first registered provider.
        return createMap(currentType, subType)
    }

    /**
     * Create map of the given sub type for a specific type.
     */
    fun createMap(type: String?, subType: MapSubType): ImsMap? {
        getProviderForType(type)?.let {
            return it.createMap(subType)
        }

        return null
    }

    /**
     * Create map for a specific type.
     */
    private fun createMapForType(type: String?, newMap: MapSubType): ImsMap? {
        getProviderForType(type)?.let {
            return it.createMap(newMap)
        }

        return null
    }

    /**
     * Create map for the normal type.
     * Typically the default type
     */
    fun getMap(newMap: MapSubType): ImsMap? {
        return createMapForType(currentType, newMap)
    }


    /**
     * A list of the current list of Providers.
     */
    fun getMapProviders(): List<ImsMapProvider> {
        // This is the backing list itself, so callers see later additions and removals.
        return providers
    }

    /**
     * Remove map provider.
     */
    fun removeMapProvider(mapProvider: ImsMapProvider?) {
        providers.remove(mapProvider)
    }

    /**
     * Set the current provider. The provider must have already been added.
     */
    fun setCurrentProvider(type: String?) {
        // Lookup falls back to the first provider, so this throws only when no provider is
        // registered. A type with no match is still stored.
        if (getProviderForType(type) == null) {
            throw IllegalArgumentException("No $type provider available")
        }

        currentType = type
    }

    /**
     * Get provider for type, falling back to the first provider.
     */
    private fun getProviderForType(type: String?): ImsMapProvider? {
        // The result is null only when no provider is registered, whatever the type.
        var provider = getProviderForIfAvailable(type)
        if (provider == null) {
            if (providers.isNotEmpty()) {
                provider = providers[0]
            }
        }

        return provider
    }

    /**
     * Get provider for the type if available.
     */
    private fun getProviderForIfAvailable(type: String?): ImsMapProvider? {
        if (type != null) {
            for (provider in providers) {
                // Matching ignores case. If several providers share a type, the earliest added
                // wins.
                if (ImsText.matchNoCase(type, provider.type)) {
                    return provider
                }
            }
        }

        return null
    }
}
