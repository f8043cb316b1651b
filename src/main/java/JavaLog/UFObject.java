package JavaLog;

import java.io.Serializable;

/**
 * A pair of integers kept by a union-find on its undo stack; subclasses name the two values.
 */
abstract class UFObject implements Serializable {

    private int x;
    private int y;

    UFObject() {
    }

    UFObject(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
