/*
 * Stand-in for the MaterialScrollBar library (not served by the registry): only the members that
 * the cloud module's file list calls.
 */
package com.turingtechnologies.materialscrollbar;

/**
 * An adapter that names the element by a text of its own for the scroll bar's indicator.
 */
public interface ICustomAdapter {
    String getCustomStringForElement(int element);
}
