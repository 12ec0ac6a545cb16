package unnamed;

/**
 * Stand-in for the uROI stats SDK's constants, which are proprietary and absent: AID, the SDK's own AppLog app id,
 * is not known here, so it is left unset and the event's debug info goes without it.
 */
public class StatsConstants {
    public static final String AID = null;
}
