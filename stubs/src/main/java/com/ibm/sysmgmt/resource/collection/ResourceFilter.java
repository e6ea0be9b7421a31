// Stand-in for the management server's API (a host program that cannot be had here): the members the plug-in calls.
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Selects resources of one type whose properties satisfy a filter expression such as
 * FarmType contains 'StorageEnsemble' AND (IPv4Address array-contains '10.1.1.1' OR ...).
 * Terms compare a property with '=', 'contains' (substring) or 'array-contains' (an element
 * of an array property); AND binds tighter than OR; parentheses group.
 */
public class ResourceFilter
{
    private final String resourceType;
    private final String[] propertyNames;
    private final String filter;

    public ResourceFilter(String resourceType, String[] propertyNames, String filter)
    {
        this.resourceType = resourceType;
        this.propertyNames = propertyNames;
        this.filter = filter;
    }

    public boolean matches(String type, Map<String, Object> properties)
    {
        if (!resourceType.equals(type))
        {
            return false;
        }
        return filter == null || new Evaluation(filter, properties).or();
    }

    public String toString()
    {
        return resourceType + (propertyNames == null ? "" : Arrays.toString(propertyNames)) + ": " + filter;
    }

    private static class Evaluation
    {
        private final List<String> tokens = new ArrayList<String>();
        private final Map<String, Object> properties;
        private int next;

        Evaluation(String filter, Map<String, Object> properties)
        {
            this.properties = properties;
            int i = 0;
            while (i < filter.length())
            {
                char c = filter.charAt(i);
                int end;
                if (Character.isWhitespace(c))
                {
                    i++;
                    continue;
                }
                if (c == '(' || c == ')' || c == '=')
                {
                    end = i + 1;
                }
                else if (c == '\'')
                {
                    end = filter.indexOf('\'', i + 1) + 1;
                    if (end == 0)
                    {
                        throw new IllegalArgumentException("Unterminated value in filter: " + filter);
                    }
                }
                else
                {
                    end = i;
                    while (end < filter.length() && " ()='".indexOf(filter.charAt(end)) == -1)
                    {
                        end++;
                    }
                }
                tokens.add(filter.substring(i, end));
                i = end;
            }
        }

        private String take()
        {
            if (next >= tokens.size())
            {
                throw new IllegalArgumentException("Incomplete filter: " + tokens);
            }
            return tokens.get(next++);
        }

        private boolean at(String token)
        {
            return next < tokens.size() && tokens.get(next).equalsIgnoreCase(token);
        }

        boolean or()
        {
            boolean result = and();
            while (at("OR"))
            {
                next++;
                result = and() | result;
            }
            return result;
        }

        private boolean and()
        {
            boolean result = term();
            while (at("AND"))
            {
                next++;
                result = term() & result;
            }
            return result;
        }

        private boolean term()
        {
            if (at("("))
            {
                next++;
                boolean result = or();
                if (!")".equals(take()))
                {
                    throw new IllegalArgumentException("Missing ) in filter: " + tokens);
                }
                return result;
            }
            Object property = properties.get(take());
            String operator = take();
            String value = take();
            if (value.length() < 2 || !value.startsWith("'"))
            {
                throw new IllegalArgumentException("Value not quoted in filter: " + tokens);
            }
            value = value.substring(1, value.length() - 1);
            if (property == null)
            {
                return false;
            }
            if ("array-contains".equalsIgnoreCase(operator))
            {
                return property instanceof Object[] && Arrays.asList((Object[]) property).contains(value);
            }
            String text = property instanceof Object[] ? String.join(",", Arrays.asList((Object[]) property).toArray(new String[0])) : property.toString();
            if ("contains".equalsIgnoreCase(operator))
            {
                return text.contains(value);
            }
            if ("=".equals(operator))
            {
                return text.equals(value);
            }
            throw new IllegalArgumentException("Unknown operator " + operator + " in filter: " + tokens);
        }
    }
}
