// Stand-in for Oracle AQ (oracle.AQ): dequeue options; only the defaults are served (wait forever,
// remove the message).
package oracle.AQ;

public class AQDequeueOption {
}
