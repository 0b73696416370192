package obraro.drawing.processing;

import obraro.drawing.objects.BoundaryCluster;
import obraro.drawing.objects.MotionContainer;
import obraro.drawing.objects.PixelLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks objects between frames by centroid distance. Each entry of frameList stands for one
 * object still being followed.
 */
public class MotionAnalyzer {

    // stores a list of previous frames
    private final List<MotionContainer> frameList = new ArrayList<MotionContainer>();
    /**
     * Holds the containers dropped by the most recent detectMotionByDistance call.
     */
    private final List<MotionContainer> removedObjects = new ArrayList<MotionContainer>();

    public void addFrame(MotionContainer container) {
        frameList.add(container);
    }

    public boolean hasFrame() {
        if (frameList != null && frameList.size() > 0) {
            return true;
        }
        return false;
    }

    
    public void addFrame(ShapeContainer shapeContainer, long time) {
        frameList.add(new MotionContainer(shapeContainer, time));
    }

   
    public void addFrame(BoundaryCluster object, int[][] image, long time) {
        frameList.add(new MotionContainer(object, image, time));
    }

    
    public List<MotionContainer> getFrameList() {
        return frameList;
    }

  
    /**
     * Greedy matching. Containers are visited in list order, and each takes the nearest object not
     * yet claimed, if its centroid lies strictly closer than distanceTreshold. Each object is
     * claimed at most once, so an earlier container can take an object that a later one was closer
     * to.
     */
    public void detectMotionByDistance(BoundaryCluster[] objects, int[][] image, long time, int distanceTreshold) {
        // Cleared on every call, so getRemovedObjects reports only the containers lost in the
        // latest call.
        removedObjects.clear();

        // stores the index of objects which are not in the previous frame yet
        List<Integer> elementIndex = new ArrayList<Integer>();

        int position = 0; // for storing the position to the objects
        int objectIndex = -1; // stores the current index of the object

        // initialize the shape statistics of each object
        for (BoundaryCluster cluster : objects) {
            cluster.initShapeStatistics();
            // Starts as 0..n-1, and every entry is the index of an object not yet claimed.
            elementIndex.add(position++);
        }

        // iterate the frames of the domain
        for (MotionContainer container : frameList) {

            // get the image container object
            ShapeContainer shapeContainer = container.getShapeContainer();

            // get the centroid of the domain; getCentroid is relative to the shape's rectangle, so
            // its origin is added to compare positions in the image
            BoundaryCluster domain = shapeContainer.getObject();
            PixelLocation domainCentroid = new PixelLocation(domain.getCentroid().x + domain.shapeRectangle.x, domain.getCentroid().y + domain.shapeRectangle.y);

            // calculate which object is most similiar
            position = 0; // initialize the position within the elementIndex
            double minDist = Double.MAX_VALUE; // stores the smallest distance found
            BoundaryCluster closest = null;

            // iterate again the objects to find the similiarity
            for (Integer index : elementIndex) {

                // get the element
                PixelLocation objectCentroid = objects[index].getCentroid();

                // calculates the different between two domain
                double dx = domainCentroid.x - objectCentroid.x - objects[index].shapeRectangle.x;
                dx *= dx;
                double dy = domainCentroid.y - objectCentroid.y - objects[index].shapeRectangle.y;
                dy *= dy;
                double distance = Math.sqrt(dx + dy);

                // check if the distance is smaller from the previous one
                if (minDist > distance) {
                    // Only a strictly smaller distance replaces the current best, so on equal
                    // distances the earlier entry wins.
                    minDist = distance;
                    closest = objects[index];
                    // This is a position inside elementIndex, not an object index, because
                    // elementIndex.remove(int) below deletes by position.
                    objectIndex = position;
                }
                position++;
            }

            // check if there is an index
            if (closest != null && minDist < distanceTreshold) {

                // update the container information
                shapeContainer.setContent(closest, image);

                // remove the closest object from the list
                elementIndex.remove(objectIndex);

            } // otherwise the motion is lost, so remove it from the list
            else {
                // Lost containers are collected here and removed after the loop, because removing
                // from frameList while iterating it would throw ConcurrentModificationException.
                removedObjects.add(container);
            }
        }

        // remove all removed objects first
        for (MotionContainer container : removedObjects) {
            frameList.remove(container);
        }

        // add all objects which allready not in the list
        for (Integer index : elementIndex) {
            // Unclaimed objects become new tracks stamped with this call's time. Matched tracks
            // only get a new object and image.
            frameList.add(new MotionContainer(objects[index], image, time));
        }
    }

    public List<MotionContainer> getRemovedObjects() {
        return removedObjects;
    }
}
