/*
 * Builds search queries as trees of Jackson nodes. Each factory returns a builder holding one
 * object with a single operator key, and and, or and not place the nodes of other builders
 * directly inside a new one. The outermost builder's node is therefore the whole query. Nodes are
 * shared rather than copied, so changing a node after nesting it also changes every query that
 * holds it.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds the query of a RestFS search body:
 * <pre>
 * {"exact": {"ui:fs": {"name": "a.txt"}}}            every given property equals its value
 * {"like": {"ui:fs": {"name": "a"}}}                 the property contains the value, ignoring case
 * {"ancestor": {"resourceURI": "...", "direct": b}}  below that container; with direct only its children
 * {"and": [...]}, {"or": [...]}, {"not": {...}}
 * </pre>
 */
public final class SearchQueryBuilder {

    /**
     * The shared Jackson factory that creates every node here.
     */
    private static final JsonNodeFactory FACTORY = JsonNodeFactory.instance;

    /**
     * Public so that a search body can embed the tree; the field is final, but the node itself can
     * still be changed.
     */
    public final ObjectNode node;

    /**
     * Private, so queries only come from the static factories.
     */
    private SearchQueryBuilder(ObjectNode node) {
        this.node = node;
    }

    /**
     * @param keyValues pairs of property name and value
     */
    public static SearchQueryBuilder exact(String namespace, String... keyValues) {
        // Example: exact with namespace ui:fs and the pairs name, a.txt, size, 10 gives one
        // namespace object holding both properties.
        return properties("exact", namespace, keyValues);
    }

    public static SearchQueryBuilder like(String namespace, String key, String value) {
        // Always a single property, unlike exact.
        return properties("like", namespace, key, value);
    }

    public static SearchQueryBuilder ancestor(String resourceId, boolean direct) {
        // resourceId is sent under the key resourceURI as given; nothing is converted here.
        ObjectNode ancestor = FACTORY.objectNode();
        ancestor.put("resourceURI", resourceId);
        ancestor.put("direct", direct);
        // direct is written even when false, so the server always receives both keys.
        return wrap("ancestor", ancestor);
    }

    public static SearchQueryBuilder and(SearchQueryBuilder... queries) {
        // With no queries the list is empty: and() gives {"and": []}.
        return list("and", queries);
    }

    public static SearchQueryBuilder or(SearchQueryBuilder... queries) {
        return list("or", queries);
    }

    public static SearchQueryBuilder not(SearchQueryBuilder query) {
        // Wraps the other builder's node itself, not a copy.
        return wrap("not", query.node);
    }

    private static SearchQueryBuilder properties(String operator, String namespace, String... keyValues) {
        ObjectNode properties = FACTORY.objectNode();
        // Reads the values as pairs, and a last key without a value is dropped. Example: name,
        // a.txt, size gives {"name": "a.txt"}. A repeated key keeps only its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            properties.put(keyValues[i], keyValues[i + 1]);
        }
        ObjectNode namespaceNode = FACTORY.objectNode();
        // The namespace object sits between the operator and the properties.
        namespaceNode.set(namespace, properties);
        return wrap(operator, namespaceNode);
    }

    private static SearchQueryBuilder list(String operator, SearchQueryBuilder... queries) {
        ArrayNode array = FACTORY.arrayNode();
        for (SearchQueryBuilder query : queries) {
            // Keeps the given order; each element is the nested query's own node.
            array.add(query.node);
        }
        return wrap(operator, array);
    }

    private static SearchQueryBuilder wrap(String operator, com.fasterxml.jackson.databind.JsonNode operand) {
        ObjectNode node = FACTORY.objectNode();
        // Every query is an object with exactly one operator key.
        node.set(operator, operand);
        return new SearchQueryBuilder(node);
    }
}
