/*
 * Pairs a menu label with an int pic value; toString returns the label.
 */
package methods;

public class Data_menu {

	String item;
	int pic;

	public void setItem(String item) {
		this.item = item;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public String getItem() {
		return item;
	}

	public int getPic() {
		return pic;
	}

	@Override
	public String toString() {
		return item;
	}

}
