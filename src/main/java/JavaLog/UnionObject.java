package JavaLog;

/**
 * Stores the parent of a structure element and the number of possible
 * changes as an object.
 */

class UnionObject extends UFObject {

    /**
     * public constructor
     */

    public UnionObject() {
        super();
    }

    /**
     * public constructor with initial values
     * @param int dad
     * @param int changes
     */

    public UnionObject(int dad, int changes) {
        super(dad, changes);
    }

    /**
     * Sets the parent
     * @param int dad
     */

    public void setDad(int dad) {
        // The parent is kept in the X field of UFObject and the change count in the Y field.
        // getDad and getChanges read those same fields back.
        super.setX(dad);
    }

    /**
     * Sets the changes
     * @param int changes
     */

    public void setChanges(int changes) {
        super.setY(changes);
    }

    /**
     * gets the parent of element
     * @return int dad
     */

    public int getDad() {
        return super.getX();
    }

    /**
     * gets the changes of element
     * @return int changes
     */

    public int getChanges() {
        return super.getY();
    }

} // class UnionObject
