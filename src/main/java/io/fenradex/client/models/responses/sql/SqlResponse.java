/*
 * Treats a SQL result row as a map from column name to value and exposes it through IPrintable by
 * numeric index. Index-based calls resolve an index to a key through a cached table, then look
 * that key up in the map itself.
 */
package io.fenradex.client.models.responses.sql;

import io.fenradex.client.models.data.IPrintable;

import java.util.HashMap;
import java.util.Map;

public class SqlResponse extends HashMap<String, Object> implements IPrintable
{
    HashMap<Integer, String> _indexToKeyMap;

    @Override
    public int getPropertyCount()
    {
        return size();
    }

    @Override
    public Object getPropertyValue(int index) throws Exception
    {
        return get(getPropertyName(index));
    }

    /**
     * Returns null for an index outside 0 to size minus 1, and getPropertyValue then looks up a
     * null key.
     */
    @Override
    public String getPropertyName(int index) throws Exception
    {
        return getIndexToKeyMap().get(index);
    }

    // Built once on first use, in key iteration order
    Map<Integer, String> getIndexToKeyMap()
    {
        if (_indexToKeyMap == null)
        {
            // The table is filled once from the keys present at this moment, so the map should be
            // fully populated before any index-based call.
            _indexToKeyMap = new HashMap<>();
            int index = 0;

            for (String key : keySet())
                _indexToKeyMap.put(index++, key);
        }

        return _indexToKeyMap;
    }
}
