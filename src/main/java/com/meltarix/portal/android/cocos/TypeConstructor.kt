package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.type.TypeFactory
import com.meltarix.portal.android.cocos.model.CocosRestResponse

/**
 * Builds the CocosType that the backend passes to Jackson; the document's type is erased at
 * runtime, so it must be spelled out as a full JavaType.
 */
class TypeConstructor {
    companion object {

        /**
         * Constructs a parametrized {@link CocosType} for map-like types. Example
         * {@code CocosRestResponse<Map<K, V>>} with K = keyClass and V = valueClass
         * @param mapClass Map-like container implementation class (e.g. HashMap)
         * @param keyClass Class of the key elements
         * @param valueClass Class of the value elements
         * @return Defined {@link CocosType}
         */
        @JvmStatic
        fun constructMapType(mapClass: Class<*>, keyClass: Class<*>, valueClass: Class<*>): CocosType {
            // For HashMap, String and Integer this yields
            // CocosRestResponse<HashMap<String,Integer>>.
            val factory: TypeFactory = TypeFactory.defaultInstance()
            // A map-like type also accepts classes that are not java.util.Map, with the key and
            // value types bound explicitly.
            val mapLikeType: JavaType = factory.constructMapLikeType(mapClass, keyClass, valueClass)
            val type: JavaType = factory.constructParametricType(CocosRestResponse::class.java, mapLikeType)

            return CocosType(type)
        }

        /**
         * Constructs a parametrized {@link CocosType} for non-container types. Example
         * {@code CocosRestResponse<T>} with T = clazz
         * @param clazz Class of the wrapped document
         * @return Defined {@link CocosType}
         */
        @JvmStatic
        fun constructType(clazz: Class<*>): CocosType {
            // Only for non-generic documents; a generic class here has its own type parameters
            // left unresolved.
            val type = TypeFactory
                .defaultInstance()
                .constructParametricType(CocosRestResponse::class.java, clazz)

            return CocosType(type)
        }

        /**
         * Constructs a parametrized {@link CocosType} for collection-like types. Example
         * {@code CocosRestResponse<List<T>>} with T = valueClass
         * @param listClass List-like container implementation class (e.g. ArrayList)
         * @param valueClass Class of the value elements
         * @return Defined {@link CocosType}
         */
        @JvmStatic
        fun constructListType(listClass: Class<*>, valueClass: Class<*>): CocosType {
            val factory: TypeFactory = TypeFactory.defaultInstance()
            // For ArrayList and String this yields CocosRestResponse<ArrayList<String>>; element
            // types survive deserialization instead of becoming untyped maps.
            val listLikeType: JavaType = factory.constructCollectionLikeType(listClass, valueClass)
            val type: JavaType = factory.constructParametricType(CocosRestResponse::class.java, listLikeType)

            return CocosType(type)
        }

    }
}
