// Stand-in for Oracle AQ (oracle.AQ): the object payload of a message.
package oracle.AQ;

public class AQObjectPayload {
	private final Object data;

	AQObjectPayload(Object data) {
		this.data = data;
	}

	public Object getPayloadData() {
		return data;
	}
}
