/*
 * Two ids are equal exactly when they come from the same class name, so all instances of a view
 * class share one key. hashCode uses the same string, which makes the id usable as a hash map key.
 */
package com.meltarix.portal.android.onlinestorage.presenter;

/**
 * Names the presenter of a kind of view, so a recreated view finds the presenter it had.
 */
public final class PresenterId {

    private final String id;

    private PresenterId(String id) {
        this.id = id;
    }

    public static PresenterId fromClass(Class<?> viewClass) {
        return new PresenterId(viewClass.getName());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PresenterId && id.equals(((PresenterId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
