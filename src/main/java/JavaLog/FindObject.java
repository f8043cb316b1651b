package JavaLog;

//esta clase es para cachear los dads a medida que se va construyendo el automata;

class FindObject extends UFObject {

    //el dad para la tabla_de_find que le corresponde al hijo!
    //lo uso para saber cuando tengo q cambiar de colum el pointer a la tf.
    //y cuando seguir por el mismo carril
    private Object dadContent; 

    public FindObject() {
	super();
	dadContent = null;
    }

    public FindObject(int dad, Object dadContent, int son) {
	super(dad,son);
	this.dadContent = dadContent;
    }  

    /**
     * The x slot stores the dad. The y slot stores the change count, which CompressionObject uses
     * as the son.
     */
    public int getDad() {
	return super.getX();
    }  

    public int getChanges() {
	return super.getY();
    }  

    public Object getDadContent() {
	return dadContent;
    }

    public void setDad(int dad){
	super.setX(dad);
    }  

    public void setDadContent(Object dadContent) {
	this.dadContent = dadContent;
    }

    public void setChanges(int changes){
	super.setY(changes);
    }  
}
