// Stand-in for the Nibo place picker library (not served by any registry): only the members this app names; it shows no map.
package com.alium.nibo.utils;

public enum NiboStyle {
    DEFAULT
}
