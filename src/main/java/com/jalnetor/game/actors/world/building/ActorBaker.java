/*
 * Drives a bakery's production cycle through a five-state machine whose states are built around
 * this actor and switch on events they raise. update and draw forward to whichever state is
 * current. render draws a supplied frame at this actor's bounds. The actor also holds the
 * production countdown: startProduction fills it, decreaseCurrentProductionTime drains it, and
 * getCurrentProductionTime reports it. Speed-up calls are passed on to the machine, whose
 * multiplier sets how fast its animation runs.
 */
package com.jalnetor.game.actors.world.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.stateMachine.baker.BakerFinishProducingState;
import com.jalnetor.game.stateMachine.baker.BakerIdleState;
import com.jalnetor.game.stateMachine.baker.BakerInactiveState;
import com.jalnetor.game.stateMachine.baker.BakerProducingState;
import com.jalnetor.game.stateMachine.baker.BakerStartProducingState;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;

import org.greenrobot.eventbus.EventBus;

public class ActorBaker extends ActorDrawable implements Const
{
    private final String debugTag;
    private ActorBuilding building;
    private ActorMachine machine;
    private ActorChimney chimney;
    private StateMachine stateMachine;
    /**
     * Full length of one production run, read once from the building's tree in the constructor and
     * not changed afterwards in this class.
     */
    private float productionTime;
    /**
     * Time left in the current run: reset to productionTime by startProduction and lowered by
     * decreaseCurrentProductionTime with no clamp, so it can go below zero.
     */
    private float currentProductionTime;
    /**
     * True from a speedUpProduction call until the next slowDownProduction; it also gates the
     * achievement events, which are posted only when a speed-up flips it from false to true.
     */
    private boolean isProductionSpeedUp;

    /**
     * @param building        - obiekt budynku, do którego podpięta za kola
     * @param machine         - maszyna,która jest elementem piekarni
     */
    public ActorBaker(ActorBuilding building, ActorMachine machine, ActorChimney chimney)
    {
        debugTag = getClass().getName();

        this.building = building;
        this.machine = machine;
        this.chimney = chimney;

        initStateMachine();

        // Placed at a fixed offset from the building's position, 170 right and 455 up, with a
        // fixed 330 by 186 size rather than one taken from a texture; the centre origin is what
        // render scales and rotates about.
        setBounds(building.getX() + 170, building.getY() + 455, 330, 186);
        setOrigin(getWidth() / 2, getHeight() / 2);
        productionTime = building.getTree().getProductionTime();
    }

    public void update(float delta)
    {
        stateMachine.getCurrentState().update(delta);
    }

    @Override
    public void draw(Batch batch, float alpha)
    {
        stateMachine.getCurrentState().draw(batch);
    }

    /**
     * Any frame passed in is stretched to this actor's 330 by 186 size, then scaled and rotated
     * about the centre origin.
     */
    public void render(Batch batch, TextureRegion currentFrame)
    {
        batch.draw(currentFrame, getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }

    /**
     * metoda aktywująca piekarnię.
     */
    public void activate()
    {
        stateMachine.performTransition(Transition.BAKER_ACTIVATE);
    }

    /**
     * zerowanie zegara produkcji
     */
    public void startProduction()
    {
        // Counts down from the full length: with productionTime 10, a run starts at 10, and five
        // calls to decreaseCurrentProductionTime(2) bring it to 0.
        currentProductionTime = productionTime;
        building.startSmoke();
    }

    /**
     * zapowiadanie postepu produkcji
     *
     * @param decrease - ilość, o którą zmniejsza się progres produkcji
     */
    public void decreaseCurrentProductionTime(float decrease)
    {
        currentProductionTime -= decrease;
    }

    /**
     * przyspieszenie produkcji
     */
    public void speedUpProduction()
    {
        // Repeated speed-ups with no slow-down in between post nothing more, but a speed-up after
        // slowDownProduction posts all three events again.
        if (!isProductionSpeedUp)
        {
            EventAchievementUnlocked perfumeSupporter = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PERFUME_SUPPORTER);
            EventBus.getDefault().post(perfumeSupporter);

            EventAchievementUnlocked perfumeLeader = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PERFUME_LEADER);
            EventBus.getDefault().post(perfumeLeader);

            EventAchievementUnlocked perfumeExpert = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PERFUME_EXPERT);
            EventBus.getDefault().post(perfumeExpert);
        }

        isProductionSpeedUp = true;

        // Only the machine is sped up here; its multiplier becomes 2, so its animation clock runs
        // twice as fast.
        machine.speedUpProduction();
    }

    /**
     * powrót do normalnej maksymalnej wartości produkcji
     */
    public void slowDownProduction()
    {
        isProductionSpeedUp = false;

        machine.slowDownProduction();
    }

    /**
     * @return - flaga stanu produkcji - czy gracz wykrzystał na "speed up"
     */
    public boolean isProductionSpeedUp()
    {
        return isProductionSpeedUp;
    }

    /**
     * @return - wartość progrsu produkcji, np. dla progress baru
     */
    public float getProductionTime()
    {
        return productionTime;
    }

    /**
     * @return - zwraca obecny progres produkcji
     */
    public float getCurrentProductionTime()
    {
        // While idle, which is entered when the storehouse is full, the countdown left from the
        // last run is hidden and 0 is reported instead of the stale value.
        if (stateMachine.getCurrentStateId() == StateID.BAKER_IDLE_ID)
        {
            return 0f;
        }
        return currentProductionTime;
    }

    public ActorBuilding getBuilding()
    {
        return building;
    }

    public ActorMachine getMachine()
    {
        return machine;
    }

    public ActorChimney getChimney()
    {
        return chimney;
    }

    /**
     * Inactive goes to start-producing on activate; start-producing goes to producing when bread
     * is in the oven; producing goes to finish-producing when bread is ready; finish-producing
     * returns to start-producing when bread is out, or goes to idle when the storehouse is full;
     * idle returns to start-producing once the storehouse is no longer full.
     */
    private void initStateMachine()
    {
        /*<RequiredStateDeclaration>*/
        BakerInactiveState inactiveStateBaker=new BakerInactiveState(this);
        BakerStartProducingState startProducingState=new BakerStartProducingState(this);
        BakerProducingState producingState=new BakerProducingState(this);
        BakerFinishProducingState finishProducingState=new BakerFinishProducingState(this);
        BakerIdleState idleState=new BakerIdleState(this);
        /*</RequiredStateDeclaration>*/

        inactiveStateBaker.addTransition(Transition.BAKER_ACTIVATE,StateID.BAKER_START_PRODUCING_ID);
        
        startProducingState.addTransition(Transition.BAKER_KEEP_PRODUCTION,StateID.BAKER_PRODUCING_ID);
        // Each listener reads the stateMachine field when its event fires, not when it is
        // registered, so assigning the field further down is enough as long as no event fires
        // before this method returns.
        startProducingState.getBreadInOvenEvent().addListener(()->stateMachine.performTransition(Transition.BAKER_KEEP_PRODUCTION));

        producingState.addTransition(Transition.BAKER_FINISH_PRODUCTION,StateID.BAKER_FINISH_PRODUCING_ID);
        producingState.getBreadIsReadyEvent().addListener(()->stateMachine.performTransition(Transition.BAKER_FINISH_PRODUCTION));
        
        finishProducingState.addTransition(Transition.BAKER_START_PRODUCTION,StateID.BAKER_START_PRODUCING_ID);
        finishProducingState.addTransition(Transition.BAKER_STOP_PRODUCTION,StateID.BAKER_IDLE_ID);
        finishProducingState.getBreadOutEvent().addListener(()->stateMachine.performTransition(Transition.BAKER_START_PRODUCTION));
        finishProducingState.getStorehouseFullEvent().addListener(()->stateMachine.performTransition(Transition.BAKER_STOP_PRODUCTION));

        idleState.addTransition(Transition.BAKER_START_PRODUCTION,StateID.BAKER_START_PRODUCING_ID);
        idleState.getStorehouseNoLongerFullEvent().addListener(()->stateMachine.performTransition(Transition.BAKER_START_PRODUCTION));
        
        /*<RequiredStateMachineDeclaration>*/
        stateMachine=new StateMachine();
        // Inactive has a single way out, the BAKER_ACTIVATE transition that activate() performs.
        stateMachine.addState(inactiveStateBaker);
        stateMachine.addState(startProducingState);
        stateMachine.addState(producingState);
        stateMachine.addState(finishProducingState);
        stateMachine.addState(idleState);
        /*</RequiredStateMachineDeclaration>*/
    }
}
