/*
 * <linty-viewer href="x.lintygraph">: fetches a graph file ({graph, title, data}) and draws it as
 * SVG (layered layout, pan with the mouse, zoom with the wheel or the toolbar).
 * <linty-anchor href="/path#line">: opens the code viewer at that line.
 * LintyViewer.toSvg(graph) gives the same drawing as a standalone SVG string (used for previews).
 * Plain JavaScript, no library.
 */
(function () {
  'use strict';

  // The report build rewrites these three literals for a URL sub-path or excluded source code.
  var CODE_VIEWER = '/code-viewer.html?path=/code';
  var GRAPHS = '/graphs/';
  var STYLE = '/_static/style/linty-viewer.css';

  var FONT = 12;
  var LINE = 16;
  var CHAR = 7;
  var RANK_GAP = 90;
  var NODE_GAP = 24;
  var COLORS = {
    node: '#eef3f7', stroke: '#4a6572', text: '#1b2b34', edge: '#6b7f89',
    input: '#d6ecfa', output: '#fdf0c8', reset: '#d4f1d4', unreachable: '#e0e0e0',
    deadlock: '#f8d0d0', livelock: '#fde2c0', special: '#e6dcf7', thirdParty: '#eeeeee',
    highlight: '#ffe066'
  };

  // ---------------------------------------------------------------- navigation

  /** "/a.v#12" stays; "/a.v:12.5-12.30" (or "a.v:12.5-...") becomes "/a.v#12". */
  function toLocation(value) {
    if (!value || typeof value !== 'string') {
      return null;
    }
    var first = value.split('|')[0];
    var yosys = /^(.*?):(\d+)\.\d+(-\d+\.\d+)?$/.exec(first);
    if (yosys) {
      var path = yosys[1].replace(/^\.\//, '/');
      return (path.charAt(0) === '/' ? path : '/' + path) + '#' + yosys[2];
    }
    return first;
  }

  function openLocation(location) {
    if (!location) {
      return;
    }
    var hash = location.lastIndexOf('#');
    var path = hash < 0 ? location : location.substring(0, hash);
    var line = hash < 0 ? 1 : parseInt(location.substring(hash + 1), 10) || 1;
    if (window.parent !== window) {
      // Embedded (editor webview or iframe): the host opens the file.
      window.parent.postMessage({ command: 'open-file-at-line', path: path, line: line }, '*');
      return;
    }
    window.location.assign(CODE_VIEWER + path + '#' + line);
  }

  window.addEventListener('message', function (event) {
    var data = event.data;
    if (data && data.command === 'open-file-at-line' && event.source !== window) {
      openLocation(data.path + '#' + data.line);
    }
  });

  // ---------------------------------------------------------------- graph model

  function text(value) {
    return value === undefined || value === null ? '' : String(value);
  }

  function shorten(value, max) {
    value = text(value);
    return value.length > max ? value.substring(0, max - 1) + '\u2026' : value;
  }

  function Model() {
    this.nodes = [];
    this.edges = [];
    this.byId = {};
  }

  Model.prototype.node = function (id, lines, options) {
    if (this.byId[id]) {
      return this.byId[id];
    }
    var node = { id: id, lines: lines.filter(function (l) { return l !== ''; }), options: options || {} };
    if (node.lines.length === 0) {
      node.lines = [text(id)];
    }
    this.byId[id] = node;
    this.nodes.push(node);
    return node;
  };

  Model.prototype.edge = function (from, to, options) {
    if (!this.byId[from] || !this.byId[to]) {
      return;
    }
    this.edges.push({ from: from, to: to, options: options || {} });
  };

  function fsmModel(data) {
    var model = new Model();
    // The reset state first, so the layout starts from it.
    (data.states || []).slice().sort(function (a, b) { return (b.reset ? 1 : 0) - (a.reset ? 1 : 0); }).forEach(function (state) {
      var fill = COLORS.node;
      var notes = [];
      if (state.reset) { fill = COLORS.reset; notes.push('reset state'); }
      if (state.reachable === false) { fill = COLORS.unreachable; notes.push('unreachable'); }
      if (state.deadlock) { fill = COLORS.deadlock; notes.push('deadlock'); }
      if (state.livelock) { fill = COLORS.livelock; notes.push('livelock: ' + state.livelock); }
      model.node(state.name, [text(state.name)], {
        fill: fill, round: true, location: state.location,
        title: text(state.name) + (notes.length ? ' (' + notes.join(', ') + ')' : '')
      });
    });
    (data.transitions || []).forEach(function (transition) {
      var names = (transition.signals || []).map(function (s) { return s.name; }).sort();
      model.edge(transition.from, transition.to, {
        label: shorten(names.join(', '), 40), title: names.join('\n')
      });
    });
    return model;
  }

  function topologyModel(data) {
    var model = new Model();
    (data.domains || []).forEach(function (domain) {
      model.node(domain.id, [text(domain.name)], { location: toLocation(domain.location), title: domain.name });
    });
    (data.crossings || []).forEach(function (crossing) {
      model.edge(crossing.from, crossing.to, {
        label: crossing.count + (crossing.count === 1 ? ' crossing' : ' crossings'),
        href: crossing.graph ? GRAPHS + crossing.graph + '_graph.html' : null,
        title: 'Open the crossing graph'
      });
    });
    return model;
  }

  function detailLine(detail) {
    if (detail.value !== undefined) {
      return text(detail.name) + ' = ' + text(detail.value);
    }
    var flags = [];
    if (detail.rising) { flags.push('rising'); }
    if (detail.falling) { flags.push('falling'); }
    if (detail.asynchronousLow) { flags.push('async low'); }
    if (detail.asynchronousHigh) { flags.push('async high'); }
    if (detail.synchronousLow) { flags.push('sync low'); }
    if (detail.synchronousHigh) { flags.push('sync high'); }
    return text(detail.name) + (flags.length ? ' (' + flags.join(', ') + ')' : '');
  }

  function hierarchyModel(data, highlight) {
    var model = new Model();
    function visit(instance, parent) {
      var module = instance.module || {};
      var details = instance.details || [];
      var lines = [shorten(instance.name, 48), shorten(module.name, 48)];
      details.slice(0, 8).forEach(function (d) { lines.push(shorten(detailLine(d), 48)); });
      if (details.length > 8) { lines.push('\u2026 ' + (details.length - 8) + ' more'); }
      var fill = instance.thirdParty ? COLORS.thirdParty : (instance.cmm || instance.rmm ? COLORS.special : COLORS.node);
      if (highlight && details.some(function (d) { return highlight === 'all' || d.name === highlight; })) {
        fill = COLORS.highlight;
      }
      var title = text(instance.id) + (module.library ? '\nlibrary: ' + module.library : '')
        + (instance.cmm ? '\nclock management module' : '') + (instance.rmm ? '\nreset management module' : '')
        + (instance.comments ? '\n' + instance.comments : '')
        + details.map(function (d) { return '\n' + detailLine(d); }).join('');
      var id = text(instance.id || instance.name);
      model.node(id, lines, {
        fill: fill, firstBold: true, location: instance.location || module.location, title: title
      });
      if (parent !== null) {
        model.edge(parent, id, {});
      }
      (instance.instantiates || []).slice().sort(function (a, b) {
        return text(a.name).localeCompare(text(b.name));
      }).forEach(function (child) { visit(child, id); });
    }
    if (data.hierarchy) {
      visit(data.hierarchy, null);
    }
    return model;
  }

  /** Yosys JSON netlist: ports and cells become nodes, every net bit an edge driver -> sink. */
  function netlistModel(data) {
    var model = new Model();
    Object.keys(data.modules || {}).forEach(function (moduleName) {
      var module = data.modules[moduleName];
      if (!module) {
        return;
      }
      var prefix = moduleName + '/';
      var names = {};
      Object.keys(module.netnames || {}).forEach(function (name) {
        var net = module.netnames[name];
        (net.bits || []).forEach(function (bit) {
          if (typeof bit === 'number' && (!names[bit] || (names[bit].charAt(0) === '$' && name.charAt(0) !== '$'))) {
            names[bit] = name;
          }
        });
      });
      var drivers = {};
      var sinks = [];
      function connect(id, bits, drives, sinksBit) {
        (bits || []).forEach(function (bit) {
          // Constant bits ("0", "1", "x", "z") connect nothing.
          if (typeof bit !== 'number') {
            return;
          }
          if (drives) {
            (drivers[bit] = drivers[bit] || []).push(id);
          }
          if (sinksBit) {
            sinks.push({ id: id, bit: bit });
          }
        });
      }
      Object.keys(module.ports || {}).forEach(function (name) {
        var port = module.ports[name];
        var id = prefix + 'port:' + name;
        model.node(id, [name], {
          fill: port.direction === 'input' ? COLORS.input : COLORS.output, round: true,
          title: port.direction + ' ' + name + ' [' + (port.bits || []).length + ']'
        });
        // A module input drives its net; an output is driven; an inout is both.
        connect(id, port.bits, port.direction !== 'output', port.direction !== 'input');
      });
      Object.keys(module.cells || {}).forEach(function (name) {
        var cell = module.cells[name];
        var id = prefix + 'cell:' + name;
        var attributes = cell.attributes || {};
        var type = text(cell.type).replace(/^\$/, '');
        var label = name.charAt(0) === '$' ? '' : shorten(name, 40);
        model.node(id, [type, label], {
          firstBold: true, location: toLocation(attributes.src), title: text(cell.type) + ' ' + name
        });
        var directions = cell.port_directions || {};
        Object.keys(cell.connections || {}).forEach(function (port) {
          var direction = directions[port];
          connect(id, cell.connections[port], direction === 'output' || direction === 'inout', direction !== 'output');
        });
      });
      var seen = {};
      sinks.forEach(function (sink) {
        (drivers[sink.bit] || []).forEach(function (driver) {
          if (driver === sink.id) {
            return;
          }
          var key = driver + '\u0000' + sink.id;
          var name = names[sink.bit] || '';
          if (seen[key]) {
            if (name && seen[key].names.indexOf(name) < 0) {
              seen[key].names.push(name);
            }
            return;
          }
          seen[key] = { names: name ? [name] : [] };
          model.edge(driver, sink.id, { netNames: seen[key].names });
        });
      });
    });
    model.edges.forEach(function (edge) {
      var visible = edge.options.netNames.filter(function (n) { return n.charAt(0) !== '$'; });
      edge.options.label = shorten(visible.join(', '), 32);
      edge.options.title = edge.options.netNames.join('\n');
    });
    return model;
  }

  /** Block diagrams and other formats: instances (or nodes) with optional links. */
  function genericModel(data) {
    var model = new Model();
    var items = data.instances || data.nodes || [];
    items.forEach(function (item, i) {
      var details = item.details || [];
      var lines = [shorten(item.name || item.label || item.full_id || item.id || i, 48),
        shorten(item.module || item.type || '', 48)];
      details.slice(0, 8).forEach(function (d) { lines.push(shorten(detailLine(d), 48)); });
      model.node(text(item.full_id || item.id || item.name || i), lines, {
        firstBold: true, location: toLocation(item.location || item.src), title: text(item.full_id || item.name)
      });
    });
    (data.links || data.edges || data.connections || []).forEach(function (link) {
      if (link && typeof link === 'object') {
        model.edge(text(link.from || link.source), text(link.to || link.target), { label: shorten(link.label || link.name, 32) });
      }
    });
    return model;
  }

  function buildModel(graph, highlight) {
    var data = graph.data || {};
    var type = graph.graph || '';
    if (type === 'fsm') {
      return fsmModel(data);
    }
    if (/_topology$/.test(type)) {
      return topologyModel(data);
    }
    if (data.hierarchy) {
      return hierarchyModel(data, highlight);
    }
    if (data.modules) {
      return netlistModel(data);
    }
    return genericModel(data);
  }

  // ---------------------------------------------------------------- layout

  function layout(model) {
    var nodes = model.nodes;
    var index = {};
    nodes.forEach(function (n, i) {
      index[n.id] = i;
      var width = 0;
      n.lines.forEach(function (l) { width = Math.max(width, l.length); });
      n.width = Math.max(40, width * CHAR + 20);
      n.height = n.lines.length * LINE + 12;
    });
    var out = nodes.map(function () { return []; });
    var incoming = nodes.map(function () { return 0; });
    nodes.forEach(function (n) { n.rank = 0; });

    if (model.edges.length === 0) {
      // No edges: a grid.
      var perColumn = Math.max(1, Math.ceil(Math.sqrt(nodes.length)));
      nodes.forEach(function (n, i) { n.rank = Math.floor(i / perColumn); });
    } else {
      // Depth-first search marks back edges, which are ignored for the ranks.
      var state = nodes.map(function () { return 0; });
      var adjacency = nodes.map(function () { return []; });
      model.edges.forEach(function (e) { adjacency[index[e.from]].push(e); });
      var order = [];
      nodes.forEach(function (n, i) { order.push(i); });
      model.edges.forEach(function (e) { incoming[index[e.to]]++; });
      order.sort(function (a, b) { return (incoming[a] === 0 ? 0 : 1) - (incoming[b] === 0 ? 0 : 1) || a - b; });
      order.forEach(function (start) {
        if (state[start] !== 0) {
          return;
        }
        var stack = [[start, 0]];
        state[start] = 1;
        while (stack.length) {
          var top = stack[stack.length - 1];
          var edges = adjacency[top[0]];
          if (top[1] < edges.length) {
            var edge = edges[top[1]++];
            var next = index[edge.to];
            if (state[next] === 1) {
              edge.back = true;
            } else if (state[next] === 0) {
              state[next] = 1;
              stack.push([next, 0]);
            }
          } else {
            state[top[0]] = 2;
            stack.pop();
          }
        }
      });
      incoming = nodes.map(function () { return 0; });
      model.edges.forEach(function (e) {
        if (!e.back && e.from !== e.to) {
          out[index[e.from]].push(index[e.to]);
          incoming[index[e.to]]++;
        }
      });
      var queue = [];
      incoming.forEach(function (count, i) { if (count === 0) { queue.push(i); } });
      for (var q = 0; q < queue.length; q++) {
        var current = queue[q];
        out[current].forEach(function (next) {
          nodes[next].rank = Math.max(nodes[next].rank, nodes[current].rank + 1);
          if (--incoming[next] === 0) {
            queue.push(next);
          }
        });
      }
    }

    var ranks = [];
    nodes.forEach(function (n) { (ranks[n.rank] = ranks[n.rank] || []).push(n); });
    ranks = ranks.filter(function (r) { return r; });
    // A few barycenter sweeps reduce crossings.
    var neighbours = {};
    nodes.forEach(function (n) { neighbours[n.id] = []; });
    model.edges.forEach(function (e) {
      neighbours[e.from].push(e.to);
      neighbours[e.to].push(e.from);
    });
    ranks.forEach(function (rank) { rank.forEach(function (n, i) { n.order = i; }); });
    for (var sweep = 0; sweep < 4; sweep++) {
      ranks.forEach(function (rank) {
        rank.forEach(function (n) {
          var list = neighbours[n.id].map(function (id) { return model.byId[id]; })
            .filter(function (m) { return m.rank !== n.rank; });
          n.bary = list.length ? list.reduce(function (s, m) { return s + m.order; }, 0) / list.length : n.order;
        });
        rank.sort(function (a, b) { return a.bary - b.bary; });
        rank.forEach(function (n, i) { n.order = i; });
      });
    }

    var x = 20;
    var height = 0;
    ranks.forEach(function (rank) {
      var width = 0;
      var y = 0;
      rank.forEach(function (n) {
        width = Math.max(width, n.width);
        n.y = y;
        y += n.height + NODE_GAP;
      });
      rank.total = y - NODE_GAP;
      height = Math.max(height, rank.total);
      rank.forEach(function (n) { n.x = x + (width - n.width) / 2; });
      x += width + RANK_GAP;
    });
    ranks.forEach(function (rank) {
      // Room for the title and for the arcs of back edges above the nodes.
      var shift = 90 + (height - rank.total) / 2;
      rank.forEach(function (n) { n.y += shift; });
    });
    return { width: Math.max(x - RANK_GAP + 20, 200), height: height + 120 };
  }

  // ---------------------------------------------------------------- SVG

  function esc(value) {
    return text(value).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
  }

  function edgePath(edge, from, to) {
    var sx = from.x + from.width;
    var sy = from.y + from.height / 2;
    var tx = to.x;
    var ty = to.y + to.height / 2;
    if (from === to) {
      var cx = from.x + from.width / 2;
      return { d: 'M' + (cx - 10) + ',' + from.y + ' C' + (cx - 30) + ',' + (from.y - 40) + ' ' + (cx + 30) + ','
        + (from.y - 40) + ' ' + (cx + 10) + ',' + from.y, lx: cx, ly: from.y - 34 };
    }
    if (tx > sx) {
      var dx = (tx - sx) / 2;
      return { d: 'M' + sx + ',' + sy + ' C' + (sx + dx) + ',' + sy + ' ' + (tx - dx) + ',' + ty + ' ' + tx + ',' + ty,
        lx: (sx + tx) / 2, ly: (sy + ty) / 2 - 4 };
    }
    // Back edge or same rank: an arc above both nodes.
    var top = Math.min(from.y, to.y) - 30;
    sx = from.x + from.width / 2;
    tx = to.x + to.width / 2;
    return { d: 'M' + sx + ',' + from.y + ' C' + sx + ',' + top + ' ' + tx + ',' + top + ' ' + tx + ',' + to.y,
      lx: (sx + tx) / 2, ly: top + 4 };
  }

  function toSvg(graph, highlight) {
    var model = buildModel(graph || {}, highlight);
    var size = layout(model);
    var parts = [];
    parts.push('<svg xmlns="http://www.w3.org/2000/svg" width="' + size.width + '" height="' + size.height
      + '" viewBox="0 0 ' + size.width + ' ' + size.height + '" font-family="sans-serif" font-size="' + FONT + '">');
    parts.push('<defs><marker id="arrow" viewBox="0 0 10 10" refX="10" refY="5" markerWidth="6" markerHeight="6" '
      + 'orient="auto-start-reverse"><path d="M0,0 L10,5 L0,10 z" fill="' + COLORS.edge + '"/></marker></defs>');
    parts.push('<rect width="100%" height="100%" fill="#ffffff"/>');
    parts.push('<text x="20" y="24" font-size="15" font-weight="bold" fill="' + COLORS.text + '">' + esc(graph && graph.title) + '</text>');
    if (model.nodes.length === 0) {
      parts.push('<text x="20" y="56" fill="' + COLORS.text + '">No data</text>');
    }
    model.edges.forEach(function (edge) {
      var from = model.byId[edge.from];
      var to = model.byId[edge.to];
      var path = edgePath(edge, from, to);
      var o = edge.options;
      parts.push('<g class="linty-edge"' + (o.href ? ' data-href="' + esc(o.href) + '" cursor="pointer"' : '') + '>');
      if (o.title) {
        parts.push('<title>' + esc(o.title) + '</title>');
      }
      parts.push('<path d="' + path.d + '" fill="none" stroke="' + COLORS.edge + '" stroke-width="1.3" marker-end="url(#arrow)"/>');
      if (o.label) {
        parts.push('<text x="' + path.lx + '" y="' + path.ly + '" text-anchor="middle" font-size="11" fill="'
          + (o.href ? '#1a5fb4' : COLORS.text) + '" stroke="#ffffff" stroke-width="3" paint-order="stroke">' + esc(o.label) + '</text>');
      }
      parts.push('</g>');
    });
    model.nodes.forEach(function (node) {
      var o = node.options;
      parts.push('<g class="linty-node"' + (o.location ? ' data-location="' + esc(o.location) + '" cursor="pointer"' : '') + '>');
      parts.push('<title>' + esc(o.title || node.lines.join('\n')) + (o.location ? '\n' + esc(o.location) : '') + '</title>');
      parts.push('<rect x="' + node.x + '" y="' + node.y + '" width="' + node.width + '" height="' + node.height + '" rx="'
        + (o.round ? node.height / 2 : 4) + '" fill="' + (o.fill || COLORS.node) + '" stroke="' + COLORS.stroke + '"/>');
      node.lines.forEach(function (line, i) {
        parts.push('<text x="' + (node.x + node.width / 2) + '" y="' + (node.y + 6 + (i + 1) * LINE - 4)
          + '" text-anchor="middle" fill="' + COLORS.text + '"' + (i === 0 && o.firstBold ? ' font-weight="bold"' : '')
          + '>' + esc(line) + '</text>');
      });
      parts.push('</g>');
    });
    parts.push('</svg>');
    return { svg: parts.join(''), width: size.width, height: size.height };
  }

  // ---------------------------------------------------------------- elements

  class LintyViewerElement extends HTMLElement {
    connectedCallback() {
      load(this);
    }
  }

  function load(element) {
    if (element.shadowRoot) {
      return;
    }
    var root = element.attachShadow({ mode: 'open' });
    root.innerHTML = '<link rel="stylesheet" href="' + STYLE + '">'
      + '<div class="linty-toolbar flex-horizontal-center"><span class="linty-title"></span>'
      + '<button type="button" data-zoom="1.25" title="Zoom in">+</button>'
      + '<button type="button" data-zoom="0.8" title="Zoom out">&minus;</button>'
      + '<button type="button" data-zoom="fit" title="Fit to window">Fit</button></div>'
      + '<div class="joint-paper-scroller"><div id="paper"></div></div>';
    var paper = root.querySelector('#paper');
    var href = element.getAttribute('href');
    fetch(href).then(function (response) {
      if (!response.ok) {
        throw new Error(response.status + ' ' + response.statusText);
      }
      return response.json();
    }).then(function (graph) {
      show(root, graph);
    }).catch(function (error) {
      paper.textContent = 'Cannot load graph ' + href + ': ' + error.message;
    });
  }

  function show(root, graph) {
    var highlight = new URLSearchParams(window.location.search).get('highlight');
    var drawing = toSvg(graph, highlight);
    var paper = root.querySelector('#paper');
    root.querySelector('.linty-title').textContent = graph.title || '';
    if (graph.title) {
      document.title = graph.title;
    }
    paper.innerHTML = drawing.svg;
    var svg = paper.querySelector('svg');
    svg.setAttribute('width', '100%');
    svg.setAttribute('height', '100%');
    var full = { x: 0, y: 0, w: drawing.width, h: drawing.height };
    // Small graphs are not blown up beyond 1.5 times their size.
    var box = svg.getBoundingClientRect();
    if (Math.min(box.width / full.w, box.height / full.h) > 1.5) {
      full = { w: box.width / 1.5, h: box.height / 1.5 };
      full.x = (drawing.width - full.w) / 2;
      full.y = (drawing.height - full.h) / 2;
    }
    var view = { x: full.x, y: full.y, w: full.w, h: full.h };
    function apply() {
      svg.setAttribute('viewBox', view.x + ' ' + view.y + ' ' + view.w + ' ' + view.h);
    }
    function zoom(factor, cx, cy) {
      cx = cx === undefined ? view.x + view.w / 2 : cx;
      cy = cy === undefined ? view.y + view.h / 2 : cy;
      view.x = cx - (cx - view.x) / factor;
      view.y = cy - (cy - view.y) / factor;
      view.w /= factor;
      view.h /= factor;
      apply();
    }
    root.querySelectorAll('button[data-zoom]').forEach(function (button) {
      button.addEventListener('click', function () {
        if (button.dataset.zoom === 'fit') {
          view = { x: full.x, y: full.y, w: full.w, h: full.h };
          apply();
        } else {
          zoom(parseFloat(button.dataset.zoom));
        }
      });
    });
    function point(event) {
      var box = svg.getBoundingClientRect();
      var scale = Math.max(view.w / box.width, view.h / box.height);
      var offsetX = (box.width * scale - view.w) / 2;
      var offsetY = (box.height * scale - view.h) / 2;
      return {
        x: view.x - offsetX + (event.clientX - box.left) * scale,
        y: view.y - offsetY + (event.clientY - box.top) * scale,
        scale: scale
      };
    }
    svg.addEventListener('wheel', function (event) {
      event.preventDefault();
      var p = point(event);
      zoom(event.deltaY < 0 ? 1.15 : 1 / 1.15, p.x, p.y);
    }, { passive: false });
    apply();
    var drag = null;
    svg.addEventListener('mousedown', function (event) {
      drag = { x: event.clientX, y: event.clientY, moved: false, scale: point(event).scale };
    });
    window.addEventListener('mousemove', function (event) {
      if (!drag) {
        return;
      }
      var dx = event.clientX - drag.x;
      var dy = event.clientY - drag.y;
      if (Math.abs(dx) + Math.abs(dy) > 3) {
        drag.moved = true;
      }
      view.x -= dx * drag.scale;
      view.y -= dy * drag.scale;
      drag.x = event.clientX;
      drag.y = event.clientY;
      apply();
    });
    window.addEventListener('mouseup', function () {
      setTimeout(function () { drag = null; }, 0);
    });
    svg.addEventListener('click', function (event) {
      if (drag && drag.moved) {
        return;
      }
      var target = event.target.closest('[data-href],[data-location]');
      if (!target) {
        return;
      }
      if (target.hasAttribute('data-href')) {
        window.location.assign(target.getAttribute('data-href'));
      } else {
        openLocation(target.getAttribute('data-location'));
      }
    });
  }

  class LintyAnchorElement extends HTMLElement {
    connectedCallback() {
      var self = this;
      if (self.hasAttribute('role')) {
        return;
      }
      self.setAttribute('role', 'link');
      self.setAttribute('tabindex', '0');
      self.title = self.getAttribute('href') || '';
      self.addEventListener('click', function () { openLocation(self.getAttribute('href')); });
      self.addEventListener('keydown', function (event) {
        if (event.key === 'Enter') {
          openLocation(self.getAttribute('href'));
        }
      });
    }
  }

  if (window.customElements && !window.customElements.get('linty-viewer')) {
    window.customElements.define('linty-viewer', LintyViewerElement);
    window.customElements.define('linty-anchor', LintyAnchorElement);
  }

  window.LintyViewer = { toSvg: toSvg, openLocation: openLocation };
})();
