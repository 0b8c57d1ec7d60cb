/*
 * Holds one operator entry: the cid and oid ints and the op string, each read and written through
 * plain accessors.
 */
package methods;

public class Data_Operators {
	int cid, oid; 
	String op;
 
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}
	public void setOp(String op) {
		this.op = op;
	}
	public int getCid() {
		return cid;
	}
	public int getOid() {
		return oid;
	}
	public String getOp() {
		return op;
	}
	
	
}
