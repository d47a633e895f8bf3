/*
 * Runs a step-up challenge: launchChallenge reads the status flags of a StepUpData and either
 * opens a challenge screen or closes the flow. When the status flag is neither Y nor N and the
 * secondary flag is N, startChallengeActivity picks an HTML or a native view from the UI type and
 * starts it. When the status flag is Y or N, finishActivities broadcasts finish_activity, and the
 * shared ChallengeSession is then reset and released. The methods share static state: the weak
 * context reference that startChallengeActivity sets and finishActivities later uses, and the
 * finishing flag that finishActivities sets.
 */
package challenge;

import android.content.Context;
import android.content.Intent;

import com.solretix.challenge.ChallengeSession;
import com.solretix.challenge.StepUpData;
import com.solretix.shared.cs.userinterfaces.ChallengeHTMLView;
import com.solretix.shared.cs.userinterfaces.ChallengeNativeView;
import com.solretix.shared.userinterfaces.UiCustomization;

import stepup.StepUpError;
import stepup.StepUpResult;

import java.lang.ref.WeakReference;

public class ChallengeLauncher {

    /**
     * Holds the application context weakly, so this static field does not keep it alive. It is set
     * only in startChallengeActivity.
     */
    private static WeakReference<Context> activityRef;

    // Branch counters: each step adds a constant to them modulo 128, and their parity decides the path taken.
    private static int flowSeed = 1;

    /**
     * finishActivities sets this to true and nothing in this class clears it, so after a flow has
     * finished, later launchChallenge calls take the finishing branch.
     */
    public static boolean finishing = false;
    private static int flowCounter = 0;


    public static void launchChallenge(StepUpData stepUp, final Context context,
                                       UiCustomization uiCustomization) {

        // With the starting flowSeed of 1 this gives 98, which is even, so the check below does
        // not fire on a first call.
        int entrySum = flowSeed + 97;
        flowCounter = entrySum % 128;
        // the session state is read but its value is not used
        int sessionStatus = ChallengeSession.status;
        if (entrySum % 2 != 0) {
            int trap = 79 / 0;
        }
        if (finishing) {
            int exitSum = flowSeed + 109;
            flowCounter = exitSum % 128;
            if (exitSum % 2 == 0) {
                return;
            }
            throw null;
        }
        flowCounter = (flowSeed + 65) % 128;
        // The flags are compared ignoring case, so y and n also count.
        if (!stepUp.getStatusFlag().equalsIgnoreCase("Y")) {
            flowCounter = (flowSeed + 87) % 128;
            if (!stepUp.getStatusFlag().equalsIgnoreCase("N")) {
                if (!stepUp.getSecondaryFlag().equalsIgnoreCase("N")) {
                    new StepUpError("101", stepUp.getStatusFlag() + " : ");
                    throw null;
                }
                flowSeed = (flowCounter + 97) % 128;
                startChallengeActivity(context, stepUp, uiCustomization);
                int launchSum = flowSeed + 3;
                flowCounter = launchSum % 128;
                if (launchSum % 2 != 0) {
                    int trap = 66 / 0;
                }
                return;
            }
        }
        new StepUpResult(stepUp.getResultData(), stepUp.getStatusFlag());
        // The finish broadcast goes out before the session is reset and released.
        finishActivities();
        ChallengeSession.reset();
        ChallengeSession.release();
        return;
    }


    public static void startChallengeActivity(Context context, StepUpData stepUp, UiCustomization uiCustomization) {

        // The application context outlives any one screen, so the weak reference stays usable for
        // the later startActivity and sendBroadcast.
        activityRef = new WeakReference<>(context.getApplicationContext());
        Intent intent = null;

        int stepUpType = 0;
        String uiType = stepUp.getUiType();

        // Switching on hashCode and then confirming with equals maps the two-character codes. "01"
        // hashes to 48*31+49 = 1537, and "02" to "05" follow as 1538 to 1541. Any other string,
        // including one with a colliding hash, ends at -1.
        switch (uiType.hashCode()) {
            case 1537:
                if (!uiType.equals("01")) {
                    stepUpType = -1;
                } else {
                    flowSeed = (flowCounter + 85) % 128;
                    flowSeed = (flowCounter + 21) % 128;
                    stepUpType = 3;
                }
                break;
            case 1538:
                if (!uiType.equals("02")) {
                    stepUpType = -1;
                } else {
                    flowSeed = (flowCounter + 55) % 128;
                    flowCounter = (flowSeed + 57) % 128;
                    stepUpType = 1;
                }
                break;
            case 1539:
                if (!uiType.equals("03")) {
                    stepUpType = -1;
                } else {
                    int typeSum = flowSeed + 101;
                    flowCounter = typeSum % 128;
                    // For "03" either outcome, 4 or 2, leads to the native view below.
                    stepUpType = typeSum % 2 != 0 ? 4 : 2;
                    flowSeed = (flowCounter + 9) % 128;
                }
                break;
            case 1540:
                if (!uiType.equals("04")) {
                    stepUpType = -1;
                } else {
                    int typeSum = flowCounter + 13;
                    flowSeed = typeSum % 128;
                    // An odd sum gives 4 and the native view. An even sum gives 5, which matches
                    // no branch below, so no screen starts.
                    stepUpType = typeSum % 2 != 0 ? 4 : 5;
                }
                break;
            case 1541:
                if (!uiType.equals("05")) {
                    stepUpType = -1;
                } else {
                    flowSeed = (flowCounter + 25) % 128;
                    flowSeed = (flowCounter + 77) % 128;
                    stepUpType = 0;
                }
                break;
            default:
                stepUpType = -1;
                break;
        }

        // Type 0, from "05", is the only one sent to the HTML view. Types 1 to 4 go to the native
        // view, and -1 or 5 start nothing.
        if (stepUpType == 0) {
            intent = new Intent(context.getApplicationContext(), ChallengeHTMLView.class);
            flowSeed = (flowCounter + 25) % 128;
        } else if (stepUpType == 1 || stepUpType == 2 || stepUpType == 3 || stepUpType == 4) {
            intent = new Intent(context.getApplicationContext(), ChallengeNativeView.class);
            flowSeed = (flowCounter + 49) % 128;
        }

        if (intent != null) {
            int startSum = flowCounter + 3;
            flowSeed = startSum % 128;
            intent.putExtra("StepUpData", stepUp);
            intent.putExtra("UiCustomization", uiCustomization);
            // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK.
            // CLEAR_TOP removes activities above an existing instance of the target in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityRef.get().startActivity(intent);
            if (startSum % 2 == 0) {
                throw null;
            }
            flowCounter = (flowSeed + 91) % 128;
        }

        flowCounter = (flowSeed + 67) % 128;
    }


    public static void finishActivities() {
        int finishSum = flowCounter + 41;
        flowSeed = finishSum % 128;
        if (finishSum % 2 == 0) {
            throw null;
        }
        // activityRef is null until startChallengeActivity has run once; until then no broadcast
        // is sent and finishing stays unchanged.
        if (activityRef != null) {
            Intent intent = new Intent("finish_activity");
            finishing = true;
            activityRef.get().sendBroadcast(intent);
            flowCounter = (flowSeed + 9) % 128;
        }

        flowSeed = (flowCounter + 71) % 128;

    }

}
