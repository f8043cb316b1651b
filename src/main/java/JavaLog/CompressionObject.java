/*
 * Holds a dad and a son integer pair by storing them in the x and y slots inherited from UFObject,
 * so dad maps to x and son maps to y.
 */
package JavaLog;

class CompressionObject extends UFObject {

    public CompressionObject() {
	    super();
    }

    public CompressionObject(int dad,int son) {
	    super(dad,son);
    }

    public void setDad(int dad) {
	    super.setX(dad);
    }
    public void setSon(int son) {
	    super.setY(son);
    }
    public int getDad() { 
	    return super.getX();
    }
    public int getSon() {
	    return super.getY();    
    }
}
