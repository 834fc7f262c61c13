/*
 * Stand-in for the recyclerview-fastscroll library (not served by the registry): only the members
 * that the cloud module's timeline calls.
 */
package com.futuremind.recyclerviewfastscroll;

/**
 * An adapter that names the section of a position, shown in the scroller's bubble.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
