package com.meltarix.davsync.syncframework.model;

import java.util.Iterator;

/**
 * The recipe to get from one version of a tree to the other.
 * 
 * @param <T>
 *            The node type.
 */
public interface TreeTransformation<T> extends Iterator<TreeOperation<T>>
{

}
