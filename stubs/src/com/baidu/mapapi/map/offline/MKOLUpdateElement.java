// Stand-in for the Baidu Map SDK's offline-map package record (no offline packages exist here).
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
}
