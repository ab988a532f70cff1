/**
 * A rectangle inside image resource nResIdx, with its map offset and 3D layer.
 */
public class Tile {

/* pos x in tile */
int x;
/* pos y in tile */
int y;
/* tile width */
int w;
/* tile height */
int h;
/* int pos x in map = mapx * tile_w + shiftx */
int shiftX;
/* int pos y in map = mapy * tile_h + shifty */
int shiftY;
/* resource image tile contained in */
int nResIdx;
/* 3D layer tile placed on */
int n3DLayer;

/**
 * Uses resource index 0 and layer 0.
 */
Tile(int x,int y,int w,int h,int shiftX,int shiftY) {
    nResIdx = 0;
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.shiftX = shiftX;
    this.shiftY = shiftY;
    n3DLayer = 0;
}

Tile(int nResIdx, int x,int y,int w,int h,int shiftX,int shiftY) {
    this.nResIdx = nResIdx;
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.shiftX = shiftX;
    this.shiftY = shiftY;
    n3DLayer = 0;
}

/**
 * The inverse of getByteArray, so the field order must match. The array needs at least 8 entries,
 * and the values are ints despite the name.
 */
Tile(int[] bytes) {
    nResIdx = bytes[0];
    n3DLayer = bytes[1];
    x = bytes[2];
    y = bytes[3];
    w = bytes[4];
    h = bytes[5];
    shiftX = bytes[6];
    shiftY = bytes[7];
}

/**
 * Must equal the number of fields getByteArray writes.
 */
public static int getByteArraySize() {
    return 8;
}

public int[] getByteArray() {
    int[] arr = new int[getByteArraySize()];
    arr[0] = nResIdx;
    arr[1] = n3DLayer;
    arr[2] = x;
    arr[3] = y;
    arr[4] = w;
    arr[5] = h;
    arr[6] = shiftX;
    arr[7] = shiftY;
    return arr;
}

}
