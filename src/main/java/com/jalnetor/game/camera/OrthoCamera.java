package com.jalnetor.game.camera;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.jalnetor.game.Const;

/**
 * This class is used to map a virtual resolution of the game onto the actual
 * screen the user is playing on. We essentially force an ortho/2d camera to
 * fit into our predefined view space.
 */
public class OrthoCamera extends OrthographicCamera implements Const {

    /**
     * Virtual viewport that supplies information on how we map the virtual
     * resolution to the resolution the user actually has
     */
    VirtualViewport virtualViewport;

    /**
     * Useful variables that the camera uses
     */
    Vector3 tmp = new Vector3();

    /**
     * Origin of camera transformations
     */
    Vector2 origin = new Vector2();

    /**
     * Position of the camera as set through setPosition
     */
    Vector2 pos = new Vector2();

    /**
     * Rotation of camera
     */
    float rotation = 0;

    /**
     * Bounding boxes for camera bounds
     */
    BoundingBox left;
    /**
     * Edge boxes are flat segments along each world side; ensureBounds and isInsideBounds test
     * them against the frustum.
     */
    BoundingBox right;
    BoundingBox top;
    BoundingBox bottom = null;

    Vector3 lastPosition = new Vector3();

    /**
     * Constructs a new ortho camera
     *
     * @param virtualViewport Virtual viewport
     * @param originX         Origin offset in x
     * @param originY         Origin offset in y
     */
    public OrthoCamera(VirtualViewport virtualViewport, float originX, float originY) {
        super();
        this.virtualViewport = virtualViewport;
        origin.set(originX, originY);
    }

    /**
     * Constructs a new ortho camera
     *
     * @param virtualViewport Virtual viewport
     */
    public OrthoCamera(VirtualViewport virtualViewport) {
        this(virtualViewport, 0, 0);
    }

    /**
     * Constructs a new ortho camera
     */
    public OrthoCamera() {
        this(new VirtualViewport(720f, 1280f));
    }

    /**
     * Allows for setting the viewport of the camera
     *
     * @param virtualViewport New viewport
     */
    public void setVirtualViewport(VirtualViewport virtualViewport) {
        this.virtualViewport = virtualViewport;
    }

    /**
     * position drives the projection, while pos is the 2D copy the camera actions read; both must
     * be set together to stay in sync.
     */
    public void setPosition(float x, float y) {
        this.position.set(x, y, 0);
        pos.set(x, y);
    }

    public Vector2 getPos() {
        return pos;
    }

    /**
     * Rotates by the difference from the stored angle so repeated calls do not accumulate: going
     * from 30 to 10 rotates by 20.
     */
    public void setRotation(float rotation) {
        this.rotate(this.rotation - rotation);
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    @Override
    public void update() {
        // Frustum edges scale with zoom and are offset by origin times the virtual size; both
        // horizontal edges use origin.x and virtual width, and both vertical edges use origin.y
        // and virtual height.
        float projectionLeft = zoom * -viewportWidth / 2f + virtualViewport.getVirtualWidth() * origin.x;
        float projectionRight = zoom * viewportWidth / 2f + virtualViewport.getVirtualWidth() * origin.x;
        float projectionTop = zoom * (viewportHeight) / 2f + virtualViewport.getVirtualHeight() * origin.y;
        float projectionBottom = zoom * -viewportHeight / 2f + virtualViewport.getVirtualHeight() * origin.y;
        projection.setToOrtho(projectionLeft, projectionRight, projectionBottom, projectionTop,
                Math.abs(near), Math.abs(far));
        view.setToLookAt(position, tmp.set(position).add(direction), up);
        combined.set(projection);
        // Projection times view, then inverted so the frustum can be rebuilt for bounds tests and
        // unprojection.
        Matrix4.mul(combined.val, view.val);

        invProjectionView.set(combined);
        Matrix4.inv(invProjectionView.val);
        frustum.update(invProjectionView);
    }

    public void updateViewport() {
        setToOrtho(false, virtualViewport.getWidth(), virtualViewport.getHeight());
    }

    public Vector2 unprojectCoordinates(float x, float y) {
        Vector3 workingVec = new Vector3(x, y, 0);
        this.unproject(workingVec);
        return new Vector2(workingVec.x, workingVec.y);
    }

    /**
     * Always resets to the fixed 720 by 1280 virtual size rather than reading the screen.
     */
    public void resize() {
        setVirtualViewport(new VirtualViewport(720f, 1280f));
        updateViewport();
    }

    /**
     * Boxes span from the axis at 0 to the given far edge, so bottom and left only enter as the
     * fixed coordinate of their own edge.
     */
    public void setWorldBounds(int left, int bottom, int right, int top) {
        this.left = new BoundingBox(new Vector3(left, 0, 0), new Vector3(left, top, 0));
        this.right = new BoundingBox(new Vector3(right, 0, 0), new Vector3(right, top, 0));
        this.top = new BoundingBox(new Vector3(0, top, 0), new Vector3(right, top, 0));
        this.bottom = new BoundingBox(new Vector3(0, bottom, 0),
                new Vector3(right, bottom, 0));
    }

    /**
     * Records the pre-move position so ensureBounds can undo the move on either axis.
     */
    @Override
    public void translate(float x, float y) {
        lastPosition.set(position.x, position.y, 0);
        super.translate(x, y);
    }

    /**
     * Order matters: the frustum must reflect the new position before the edge test, and again
     * after any rollback.
     */
    public void translateSafe(float x, float y) {
        translate(x, y);
        update();
        ensureBounds();
        update();
    }

    /**
     * Reverts only the axis whose edge became visible, so sliding along a border still works.
     */
    public void ensureBounds() {
        if (frustum.boundsInFrustum(left) || frustum.boundsInFrustum(right)) {
            position.set(lastPosition.x, position.y, 0);
        }

        if (frustum.boundsInFrustum(top) || frustum.boundsInFrustum(bottom)) {
            position.set(position.x, lastPosition.y, 0);
        }
    }

    /**
     * True when any world edge is visible, so despite the name it reports reaching a bound.
     */
    public boolean isInsideBounds() {
        if (frustum.boundsInFrustum(left) || frustum.boundsInFrustum(right)) {
            return true;
        }

        if (frustum.boundsInFrustum(top) || frustum.boundsInFrustum(bottom)) {
            return true;
        }

        return false;
    }

    public void attemptZoom(float inputZoom) {
        zoom = inputZoom;

        // keep the zoomed camera inside the viewport
        snapCameraInView();
    }

    /**
     * Pushes the camera back so its half extents at this zoom fit between 0 and the viewport size;
     * with width 720, zoom 1 and x 300, the left edge at -60 moves x to 360.
     */
    private void snapCameraInView() {
        float cameraExtendX = viewportWidth * zoom / 2f;
        float cameraExtendY = viewportHeight * zoom / 2f;
        if (position.x - cameraExtendX < 0) {
            float distance = position.x - cameraExtendX;
            position.x += Math.abs(distance);
        } else if (position.x + cameraExtendX > viewportWidth) {
            float distance = viewportWidth - (position.x + cameraExtendX);
            position.x -= Math.abs(distance);
        }

        if (position.y + cameraExtendY > viewportHeight) {
            float distance = (position.y + cameraExtendY) - viewportHeight;
            position.y -= Math.abs(distance);
        } else if (position.y - cameraExtendY < 0) {
            float distance = position.y - cameraExtendY;
            position.y += Math.abs(distance);
        }
    }
}
