package com.melriro.maps4;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Links generic items to native map objects through three managers, created on the first
 * updateMap.
 */
public abstract class ImsMapInstance<MarkerT, LineT, PolygonT> extends ImsMap {
    protected ImsMapItemManager<ImsMapMarker, MarkerT> markerManager = null;
    protected ImsMapItemManager<ImsMapLine, LineT> lineManager = null;
    protected ImsMapItemManager<ImsMapPolygon, PolygonT> polygonManager = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * properties is a copy taken at attach time. The item itself is mutable and is the map key, so
     * later changes are found by comparing it to this copy.
     */
    protected static class ImsMapConnector<ItemT extends ImsMapItem<ItemT>, NativeT> {
        public final ItemT mapItem;
        public final NativeT nativeItem;
        public final ItemT properties;

        public ImsMapConnector(ItemT mapItem, NativeT nativeItem) {
            this.mapItem = mapItem;
            this.nativeItem = nativeItem;
            this.properties = mapItem.copy(mapItem);
        }
    }

    /**
     * Base class for native map item managers. Works with an ImsMapItem to add and remove
     * its native counterpart on the map.
     */
    public abstract static class ImsMapItemManager<ItemT extends ImsMapItem<ItemT>, NativeT> {
        /**
         * Keyed by the item, so the item's equals and hashCode decide identity. ImsMapLine does
         * not override them, so lines are keyed by reference.
         */
        protected final Map<ItemT, ImsMapConnector<ItemT, NativeT>> attached = new HashMap<>();

        public abstract NativeT createNativeItem(ItemT item);
        protected void addConnectedItem(ItemT item) {
            attached.put(item, new ImsMapConnector<>(item, createNativeItem(item)));
        }

        public abstract void applyChanges(NativeT connected, ItemT original, ItemT item);

        /**
         * Find the ImsMapItem that corresponds to the native map item
         * @param item native map item
         * @return ImsMapItem if found otherwise null
         */
        @Nullable
        public ItemT findItem(NativeT item) {
            for (ImsMapConnector<ItemT, NativeT> connected : this.attached.values()) {
                // Native objects are compared by reference.
                if (connected.nativeItem == item) {
                    return connected.mapItem;
                }
            }
            return null;
        }
        @Nullable
        protected ImsMapConnector<ItemT, NativeT> getContainer(ItemT item) {
            return this.attached.get(item);
        }
        public abstract void removeNativeItem(NativeT item);
        protected void removeConnectedItem(ItemT item) {
            ImsMapConnector<ItemT, NativeT> connected = this.attached.get(item);
            if (connected != null) {
                removeNativeItem(connected.nativeItem);
                this.attached.remove(item);
            }
        }

        public abstract void resetItems();

        /**
         * This provides a synchronization between this item manager and the items
         * associated with it. This function is invoked on the UI thread.
         * @param items list of items to attach to the map
         */
        public void updateItems(List<ItemT> items) {
            Set<ItemT> marks = new HashSet<>();
            // Iterates a copy, so the caller's list may change meanwhile. An item listed twice is
            // attached only once.
            for (final ItemT item: new ArrayList<>(items)) {
                marks.add(item);
                if (!this.attached.containsKey(item)) {
                    // ImsMapItem is new and is not currently being shown, add it to the manager
                    addConnectedItem(item);
                }
                else {
                    // It exists, it matches, do nothing
                    ImsMapConnector<ItemT, NativeT> connected = this.attached.get(item);
                    if (connected != null && !connected.properties.matches(item)) {
                        // It exists, it doesn't match, update it
                        applyChanges(connected.nativeItem, connected.properties, item);
                        // The copy is refreshed after applyChanges so that applyChanges still sees
                        // the old values next to the new ones.
                        connected.properties.setProperties(item);
                    }
                }
            }

            // Check if ImsMapItems marked for removal
            for (final ItemT item: new ArrayList<>((this.attached.keySet()))) {
                if (!marks.contains(item)) {
                    // It exists on the map but not in the mark list, remove it
                    removeConnectedItem(item);
                }
            }
        }
    }

    private void applyItems(List<ImsMapLine> lines, List<ImsMapPolygon> polygons, List<ImsMapMarker> markers) {
        // Nothing is applied while updateProperties returns false.
        if (updateProperties()) {
            lineManager.updateItems(lines);
            polygonManager.updateItems(polygons);
            markerManager.updateItems(markers);
        }
    }

    protected abstract ImsMapItemManager<ImsMapMarker, MarkerT> createMarkerManager();
    protected abstract ImsMapItemManager<ImsMapLine, LineT> createLineManager();
    protected abstract ImsMapItemManager<ImsMapPolygon, PolygonT> createPolygonManager();

    @Override
    protected void updateMap(final List<ImsMapMarker> markers, final List<ImsMapLine> lines, final List<ImsMapPolygon> polygons) {
        // All three managers are created together, so checking markerManager covers them all.
        if (markerManager == null) {
            lineManager = createLineManager();
            polygonManager = createPolygonManager();
            markerManager = createMarkerManager();
        }

        // While paused or not ready, nothing is posted. Posted work runs later on the main thread
        // and reads the live lists at that time. Each redraw posts its own run.
        if (isReady && nestedPause == 0) {
            handler.post(() -> applyItems(lines, polygons, markers));
        }
    }
}
