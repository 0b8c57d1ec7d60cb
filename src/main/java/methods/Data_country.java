package methods;

/**
 * One countries_ar row: its id, name and ISO code.
 */
public class Data_country {

	int id;
	String country, ISO;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setISO(String ISO) {
		this.ISO = ISO;
	}

	public String getISO() {
		return ISO;
	}

}
