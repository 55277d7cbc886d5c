/*
 * Starts the dart game by installing a SceneRouter as the engine's controller and entering state
 * 0.
 */
package dart;

import com.jalvito.common.CommonMIDlet;

import unnamed.GameCore;
import unnamed.SceneRouter;

public class DartMIDlet extends CommonMIDlet
{
    public void initGame() {
        GameCore sceneCore=new SceneRouter();

        super.engine.setController(sceneCore);
        sceneCore.setState((short) 0);
    }
}
