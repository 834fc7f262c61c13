/*
 * Stand-in for the MaterialScrollBar library (not served by the registry): only the members that
 * the cloud module's file list calls.
 */
package com.turingtechnologies.materialscrollbar;

/**
 * An adapter that names the element by a date for the scroll bar's indicator.
 */
public interface IDateableAdapter {
    java.util.Date getDateForElement(int element);
}
