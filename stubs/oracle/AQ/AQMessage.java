// Stand-in for Oracle AQ (oracle.AQ): a dequeued message.
package oracle.AQ;

public class AQMessage {
	private final AQObjectPayload payload;

	AQMessage(AQObjectPayload payload) {
		this.payload = payload;
	}

	public AQObjectPayload getObjectPayload() {
		return payload;
	}
}
