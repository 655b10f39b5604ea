package com.norsatia.mobile.permissions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of permissions without duplicates.
 */
public class ImsPermissions implements Iterable<ImsPermission> {
    /**
     * Insertion order is kept, and duplicates are judged by ImsPermission.matches() rather than
     * equals(), so two distinct objects that match count as one entry.
     */
    private final List<ImsPermission> permissions = new ArrayList<>();

    /**
     * Construct an empty permissions list.
     */
    public ImsPermissions() {
    }

    /**
     * Initialize with a list of permissions.
     * @param permissions The list of permissions to view.
     */
    public ImsPermissions(@Nullable List<ImsPermission> permissions) {
        addPermissions(permissions);
    }

    /**
     * Initialize with an initial permission.
     * @param permission The initial permission.
     */
    public ImsPermissions(@Nullable ImsPermission permission) {
        if (permission != null) {
            addPermission(permission);
        }
    }

    /**
     * Adds a permission to the view.
     * @param permission The permission to add.
     * @return Returns self.
     */
    @NonNull
    public ImsPermissions addPermission(@NonNull ImsPermission permission) {
        // A linear scan per add, so adding n permissions costs about n²/2 comparisons; the first
        // matching entry wins and the new object is dropped.
        boolean skip = false;

        for (ImsPermission p : permissions) {
            // The stored entry's matches() is called with the new permission as its argument.
            if (p.matches(permission)) {
                skip = true;
                break;
            }
        }

        if (!skip) {
            permissions.add(permission);
        }

        return this;
    }

    /**
     * Adds a list of permissions.
     * @param permissions The permissions to add.
     * @return Returns self.
     */
    @NonNull
    public ImsPermissions addPermissions(@Nullable List<ImsPermission> permissions) {
        // A null list leaves the collection unchanged and still returns this.
        if (permissions != null) {
            for (ImsPermission p : permissions) {
                addPermission(p);
            }
        }

        return this;
    }

    /**
     * Gets the subject's list of permissions.
     * @return Returns the subject's list of permissions.
     */
    @NonNull
    public List<ImsPermission> getPermissions() {
        // Returns the live backing list, so changes made through it show up here and skip the
        // matches() duplicate check.
        return permissions;
    }

    /**
     * Checks if the specified permission is in the list.
     * @param permission The permission to check the list for.
     * @return Returns true if in the list, false otherwise.
     */
    public boolean hasPermission(@NonNull ImsPermission permission) {
        for (ImsPermission p : permissions) {
            if (p.matches(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the iterator for the list of permissions.
     * @return Returns the iterator for the list of permissions.
     */
    @NonNull
    @Override
    public Iterator<ImsPermission> iterator() {
        return permissions.iterator();
    }

    /**
     * Gets the size of the permissions list.
     * @return Returns the size of the permissions list.
     */
    public int size() {
        return permissions.size();
    }
}
