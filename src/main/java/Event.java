/**
 * Event is a time event (some enemy to be made at some time of the game)
 */
public class Event {
    int nEnemy;
    int nEnemyAction;
    int nTimeEvent;
    boolean bActive;

    /**
     * Constructor
     * @param nEnemy, the enemy to be made
     * @param nTimeEvent, the world time to make the new enemy
     * @param nEnemyAction, the action an enemy to take at that moment
     */
    Event(int nEnemy, int nTimeEvent, int nEnemyAction) {
        this.nEnemy = nEnemy;
        this.nTimeEvent = nTimeEvent;
        this.nEnemyAction = nEnemyAction;
        // Every event starts inactive, and this class never sets the flag to true.
        this.bActive = false;
    }
}
