/*
 * Tests OperationGraph's scheduling directly, without Android. Operations are added under an id,
 * each carrying a source folder, a destination folder and a priority, and next() hands out
 * runnable nodes one at a time until it returns null. The cases show that a node returned by
 * next() keeps later operations that share one of its folders waiting until it is removed, and
 * that a parked node leaves them waiting until releaseWaiting() lets it out. TestOperation does
 * nothing and reports success, since only the graph's ordering is under test.
 */
package com.meltarix.portal.queue.graph;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.meltarix.portal.queue.Operation;
import com.meltarix.portal.queue.OperationData;
import com.meltarix.portal.queue.OperationPriority;
import com.meltarix.portal.queue.OperationResult;
import com.meltarix.portal.queue.OperationType;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;

/**
 * The order in which the operation queue runs operations: operations on one folder in the order
 * they were queued, others beside them, FIRST ones ahead.
 */
public class OperationGraphTest {

    /**
     * A fresh graph for every test, since JUnit creates a new instance of the class per test
     * method.
     */
    private final OperationGraph graph = new OperationGraph();

    @Test
    public void operationsOnOneFolderRunInQueueOrderAndWaitForEachOther() {
        TestOperation moveFromInbox = add(1, 10, 20, OperationPriority.NORMAL);
        TestOperation flagInInbox = add(2, 10, 10, OperationPriority.NORMAL);
        // Folders 10 and 20 for the move, 10 for the inbox flag, 30 for the archive flag: only the
        // inbox flag shares a folder with an earlier operation.
        TestOperation flagInArchive = add(3, 30, 30, OperationPriority.NORMAL);

        OperationGraph.Node first = graph.next();
        assertSame(moveFromInbox, first.getOperation());
        assertSame(flagInArchive, graph.next().getOperation());
        // The inbox flag stays blocked while the move on folder 10 has been handed out and not
        // removed.
        assertNull(graph.next());

        graph.remove(first);
        // Removing the finished move frees folder 10, so the waiting flag becomes runnable.
        assertSame(flagInInbox, graph.next().getOperation());
    }

    @Test
    public void anOperationWaitingForRetryKeepsItsPlaceUntilReleased() {
        TestOperation deleteInInbox = add(1, 10, 40, OperationPriority.NORMAL);
        add(2, 10, 10, OperationPriority.NORMAL);

        graph.park(graph.next());
        // The parked delete is not handed out again, and the operation queued behind it on folder
        // 10 still waits.
        assertNull(graph.next());

        graph.releaseWaiting();
        // After release the delete comes back first, ahead of the operation queued later on its
        // folder.
        assertSame(deleteInInbox, graph.next().getOperation());
    }

    @Test
    public void firstPriorityGoesAheadOfQueuedOperationsOnItsFolder() {
        add(1, 10, 10, OperationPriority.LAST);
        TestOperation listFolders = add(2, 10, 10, OperationPriority.FIRST);

        assertSame(listFolders, graph.next().getOperation());
        // FIRST goes ahead although it was added second; the LAST operation then waits behind it
        // on folder 10.
        assertNull(graph.next());
    }

    /**
     * Builds an operation from the given folders and priority, adds it under the id and returns it
     * for identity checks with assertSame.
     */
    private TestOperation add(long id, long source, long destination, OperationPriority priority) {
        TestOperation operation = new TestOperation(new TestData(source, destination, priority));
        graph.add(id, operation);
        return operation;
    }

    /**
     * Fixed data the graph reads: the two folder ids that decide which operations block each
     * other, and the priority.
     */
    private static final class TestData implements OperationData {
        private final long source;
        private final long destination;
        private final OperationPriority priority;

        TestData(long source, long destination, OperationPriority priority) {
            this.source = source;
            this.destination = destination;
            this.priority = priority;
        }

        @Override
        public long getSourceFolderId() {
            return source;
        }

        @Override
        public long getDestinationFolderId() {
            return destination;
        }

        @NotNull
        @Override
        public OperationPriority getPriority() {
            return priority;
        }
    }

    /**
     * Does nothing when queued, executed or failed, and always reports MOVE, so the tests depend
     * only on the data it carries.
     */
    private static final class TestOperation extends Operation<TestData> {
        TestOperation(TestData data) {
            super(data);
        }

        @NotNull
        @Override
        public OperationType getType() {
            return OperationType.MOVE;
        }

        @Override
        public void preQueueStep() {
        }

        @NotNull
        @Override
        public OperationResult onExecute() {
            return new OperationResult.SUCCESS("");
        }

        @Override
        public void onError(@NotNull OperationResult operationResult) {
        }
    }
}
