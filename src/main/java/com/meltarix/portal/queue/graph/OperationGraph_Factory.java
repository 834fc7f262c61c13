/*
 * Dagger factory for the graph; the graph has no dependencies, and every get() or
 * newOperationGraph() call makes a new, empty graph.
 */
package com.meltarix.portal.queue.graph;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OperationGraph_Factory implements Factory<OperationGraph> {
  public OperationGraph_Factory() {
  }

  @Override
  public OperationGraph get() {
    return new OperationGraph();
  }

  public static OperationGraph_Factory create() {
    return new OperationGraph_Factory();
  }

  public static OperationGraph newOperationGraph() {
    return new OperationGraph();
  }
}
